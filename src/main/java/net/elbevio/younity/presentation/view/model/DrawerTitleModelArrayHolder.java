/*
 * Builds one static sparse array of drawer header models once, at class load, keyed by each
 * top-level category's view index. It exposes that shared array and a default position. Each entry
 * also fixes whether a divider is drawn beneath it.
 */
package net.elbevio.younity.presentation.view.model;

import android.util.SparseArray;

public class DrawerTitleModelArrayHolder {

  private static final SparseArray<DrawerHeaderItemModel> drawerHeaderItemModels = new SparseArray<>();

  static {
    // CURRENTLY_PLAYING, FILES, SEARCH and HELP_SUPPORT are built with a bottom divider, and the
    // other five are built without one.
    drawerHeaderItemModels.append(TopLevelCategories
        .CURRENTLY_PLAYING.getViewIndex(), new DrawerHeaderItemModel(TopLevelCategories
        .CURRENTLY_PLAYING, true));

    drawerHeaderItemModels.append(TopLevelCategories
        .MUSIC.getViewIndex(), new DrawerHeaderItemModel(TopLevelCategories
        .MUSIC, false));
    drawerHeaderItemModels.append(TopLevelCategories
        .VIDEOS.getViewIndex(), new DrawerHeaderItemModel(TopLevelCategories
        .VIDEOS, false));
    drawerHeaderItemModels.append(TopLevelCategories
        .PHOTOS.getViewIndex(), new DrawerHeaderItemModel(TopLevelCategories
        .PHOTOS, false));
    drawerHeaderItemModels.append(TopLevelCategories
        .FILES.getViewIndex(), new DrawerHeaderItemModel(TopLevelCategories
        .FILES, true));
    drawerHeaderItemModels.append(TopLevelCategories
        .SEARCH.getViewIndex(), new DrawerHeaderItemModel(TopLevelCategories
        .SEARCH, true));
    drawerHeaderItemModels.append(TopLevelCategories
        .SETTINGS.getViewIndex(), new DrawerHeaderItemModel(TopLevelCategories
        .SETTINGS, false));
    // HELP_SUPPORT (index 8) is appended before INVITE_FRIENDS (index 7). When a key is smaller
    // than the last key, SparseArray.append falls back to a sorted insert, so the array still ends
    // up ordered 0 to 8 by key.
    drawerHeaderItemModels.append(TopLevelCategories
        .HELP_SUPPORT.getViewIndex(), new DrawerHeaderItemModel(TopLevelCategories
        .HELP_SUPPORT, true));
    drawerHeaderItemModels.append(TopLevelCategories
        .INVITE_FRIENDS.getViewIndex(), new DrawerHeaderItemModel(TopLevelCategories
        .INVITE_FRIENDS, false));
  }

  /**
   * Returns the shared array itself, so a change made by one caller is visible to all.
   */
  public static SparseArray<DrawerHeaderItemModel> getArray() {
    return drawerHeaderItemModels;
  }

  /**
   * The default is SETTINGS's view index, 6. That is the same constant
   * TopLevelCategories.valueOf(int) returns for unknown indices.
   */
  public static int getDefaultViewPosition() {
    return TopLevelCategories.SETTINGS.getViewIndex();
  }
}
