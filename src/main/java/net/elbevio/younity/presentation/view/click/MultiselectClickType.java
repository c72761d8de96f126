/*
 * Narrows the full set of click types down to the three that act on a multiselection. The static
 * valueOf overload, which sits alongside the enum's built-in valueOf(String), maps a click type to
 * its batch counterpart. It logs and throws for any type that has no batch form.
 */
package net.elbevio.younity.presentation.view.click;

import net.elbevio.younity.Logger;

/**
 * An extract from {@link ClickType} so that fragments can clarify which events they are expecting
 *
 */
public enum MultiselectClickType {
    DELETE,
    SHARE,
    DOWNLOAD;

    public static MultiselectClickType valueOf(ClickType clickType) {
        switch (clickType){
            case DELETE:
                return MultiselectClickType.DELETE;

            case SHARE:
                return MultiselectClickType.SHARE;

            case DOWNLOAD:
                return MultiselectClickType.DOWNLOAD;
                
            // For example, ITEM or YOUNIFY ends up here. The error is logged with the click type's
            // name, then an IllegalArgumentException is thrown. A null argument fails earlier, at
            // the switch itself.
            default: {
                Logger.e("MultiselectClickType#valueOf","Invalid ClickType that could not be converted to a MultiselectClickType: " + clickType.name());
                throw new IllegalArgumentException("Not a valid click type");
            }
        }
    }
}
