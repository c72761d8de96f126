/*
 * Lists three click kinds. The type carries no data or behavior.
 */
package net.elbevio.younity.presentation.view.model;

public enum DownloadViewingClickType {
    ITEM, EXPORT, OPEN_IN
}
