/*
 * Callback that lets a fragment receive a single-item action with its position, or a batch action
 * with a list of positions.
 */
package net.elbevio.younity.presentation.view.click;

import java.util.List;

public interface FragmentInteractionListener {

    void onItemClick(SingularClickType clickType, int position);

    void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions);
}
