/*
 * Contract for adapters that filter their contents by search text.
 */
package net.elbevio.younity.presentation.view.adapters;

public interface SearchAdapterInterface {
  public void filterOnText(String searchText);
}
