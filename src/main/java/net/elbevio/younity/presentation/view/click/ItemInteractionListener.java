/*
 * Callback for an item click that carries a view, the raw click type and the item position.
 */
package net.elbevio.younity.presentation.view.click;

import android.view.View;

public interface ItemInteractionListener {

    void onItemClick(View is_selected_rl, ClickType clickType, int position);
}
