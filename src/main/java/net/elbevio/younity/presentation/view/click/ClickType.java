package net.elbevio.younity.presentation.view.click;

/**
 * ClickType represents the types of clicks that is possible to do in the app.
 *
 */
public enum ClickType {
    ITEM,
    OPEN_IN,
    MORE_OPTIONS,
    YOUNIFY,
    DELETE,
    SHARE,
    EXPORT,
    DOWNLOAD,
    MULTISELECT
}
