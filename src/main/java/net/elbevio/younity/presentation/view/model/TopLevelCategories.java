/*
 * Lists the drawer's top-level destinations. Each has a view index from 0 to 8, an icon, a title
 * and a tint color resource. CURRENTLY_PLAYING, SEARCH, SETTINGS, INVITE_FRIENDS and HELP_SUPPORT
 * use the secondary tint, and the music, video, photo and file entries use the primary tint.
 * DrawerTitleModelArrayHolder keys its array by these indices.
 */
package net.elbevio.younity.presentation.view.model;

import net.elbevio.younity.R;

public enum TopLevelCategories {
  CURRENTLY_PLAYING(0, R.drawable.vect_ic_menu_currently_playing, R.string.currently_playing__title,
      R.color.younity_secondary_button_tint_color),
  MUSIC(1, R.drawable.vect_ic_menu_music, R.string.music_title,
      R.color.younity_primary_button_tint_color),
  VIDEOS(2, R.drawable.vect_ic_menu_videos, R.string.videos_title,
      R.color.younity_primary_button_tint_color),
  PHOTOS(3, R.drawable.vect_ic_menu_photos, R.string.photos_title,
      R.color.younity_primary_button_tint_color),
  FILES(4, R.drawable.vect_ic_menu_files, R.string.files_title,
      R.color.younity_primary_button_tint_color),
  SEARCH(5, R.drawable.vect_ic_menu_search, R.string.search_title,
      R.color.younity_secondary_button_tint_color),
  SETTINGS(6, R.drawable.vect_ic_menu_settings, R.string.settings_title,
      R.color.younity_secondary_button_tint_color),
  INVITE_FRIENDS(7, R.drawable.vect_ic_menu_invite, R.string.invite_friends_title,
      R.color.younity_secondary_button_tint_color),
  HELP_SUPPORT(8, R.drawable.vect_ic_menu_help, R.string.help_and_support_title,
      R.color.younity_secondary_button_tint_color);

  /**
   * All four values are fixed per constant. View indices are unique, which is what lets
   * valueOf(int) return a single match.
   */
  private final int viewIndex, imageResource, textResource, tintColorResourceId;

  TopLevelCategories(final int viewIndex, final int imageResource, final int textResource,
      final int tintColorResourceId) {
    this.viewIndex = viewIndex;
    this.imageResource = imageResource;
    this.textResource = textResource;
    this.tintColorResourceId = tintColorResourceId;
  }

  /**
   * Unlike the other category enums, this lookup falls back to SETTINGS instead of null for
   * unknown indices. For example, valueOf(9) gives SETTINGS, the same position
   * DrawerTitleModelArrayHolder.getDefaultViewPosition reports.
   */
  public static TopLevelCategories valueOf(int viewIndex) {
    for (TopLevelCategories category : values()) {
      if (category.getViewIndex() == viewIndex) {
        return category;
      }
    }
    return SETTINGS;
  }

  public int getViewIndex() {
    return viewIndex;
  }

  public int getImageResource() {
    return imageResource;
  }

  public int getTextResource() {
    return textResource;
  }

  public int getTintColorResourceId() {
    return tintColorResourceId;
  }
}
