/*
 * Receiver of multiselect commands (select all, download, share, delete, cancel), linked to a
 * MultiselectAdapterListener through its setter.
 */
package net.elbevio.younity.presentation.model.multiselect;

public interface MultiselectActionViewListener {
    void setMultiselectAdapterListener(MultiselectAdapterListener listener);

    void onSelectAllSelected();

    void onDownloadSelected();

    void onShareSelected();

    void onDeleteSelected();

    void onMultiselectModeCanceled();
}
