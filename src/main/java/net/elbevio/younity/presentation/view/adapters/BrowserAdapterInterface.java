/*
 * Lets callers read and switch an adapter's layout type.
 */
package net.elbevio.younity.presentation.view.adapters;

public interface BrowserAdapterInterface {
    void setLayoutType(int layoutType);

    int getLayoutType();
}
