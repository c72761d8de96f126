/*
 * Narrows the full set of click types down to the four that act on a single item. The static
 * valueOf overload maps a click type to its counterpart here. It logs and throws for any type that
 * has no single-item form.
 */
package net.elbevio.younity.presentation.view.click;

import net.elbevio.younity.Logger;

/**
 * An extract from {@link ClickType} so that fragments can clarify which events they are expecting
 *
 */
public enum SingularClickType {
    ITEM,
    OPEN_IN,
    YOUNIFY,
    EXPORT;

    public static SingularClickType valueOf(ClickType clickType) {
        switch (clickType){
            case ITEM:
                return SingularClickType.ITEM;

            case OPEN_IN:
                return SingularClickType.OPEN_IN;

            case YOUNIFY:
                return SingularClickType.YOUNIFY;

            case EXPORT:
                return SingularClickType.EXPORT;

            // For example, DELETE, SHARE, DOWNLOAD, MORE_OPTIONS or MULTISELECT ends up here. The
            // error is logged and an IllegalArgumentException is thrown, so callers have to check
            // the type before converting.
            default: {
                Logger.e("SingularClickType#valueOf","Invalid ClickType that could not be converted to a SingularClickType: " + clickType.name());
                throw new IllegalArgumentException("Not a valid click type");
            }
        }
    }
}
