/*
 * Wraps a TopLevelCategories constant together with a flag that says whether a bottom divider is
 * shown. The icon, title, tint and index getters all forward to that constant.
 */
package net.elbevio.younity.presentation.view.model;

public class DrawerHeaderItemModel {
  private TopLevelCategories category;
  private boolean bottomDividerVisible;

  /**
   * The category must be non-null, because every getter except getCategory dereferences it.
   */
  public DrawerHeaderItemModel(TopLevelCategories topLevelCategories, boolean bottomDividerVisible) {
    this.category = topLevelCategories;
    this.bottomDividerVisible = bottomDividerVisible;
  }

  public int getImageResourceId() {
    return category.getImageResource();
  }

  public int getTitleResourceId() {
    return category.getTextResource();
  }

  public int getTintColorResourceId() {
    return category.getTintColorResourceId();
  }

  public int getViewIndex() {
    return category.getViewIndex();
  }

  public TopLevelCategories getCategory() {
	  return category;
  }

  public boolean isBottomDividerVisible() {
    return bottomDividerVisible;
  }
}
