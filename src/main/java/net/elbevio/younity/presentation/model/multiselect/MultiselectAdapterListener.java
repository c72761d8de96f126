/*
 * Counterpart of MultiselectActionViewListener. It is told when multiselect starts, when the
 * selected count changes and when it ends, with each count paired with the selectable total.
 */
package net.elbevio.younity.presentation.model.multiselect;

public interface MultiselectAdapterListener {
    void onMultiselectModeInitiated(int totalSelected, int totalSelectable);

    void onNewSelectedCount(int totalSelected, int totalSelectable);

    void onMultiselectModeFinished();

    void setMultiselectActionViewListener(MultiselectActionViewListener actionViewListener);
}
