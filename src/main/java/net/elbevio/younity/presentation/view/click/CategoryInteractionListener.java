/*
 * Callback that reports which category was clicked, identified by an integer.
 */
package net.elbevio.younity.presentation.view.click;

public interface CategoryInteractionListener {

    void onCategoryClicked(int category);
}
