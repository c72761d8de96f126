/*
 * Builds three static sparse arrays once, at class load, keying the video, photo and music
 * category constants by their view index. The getters hand the same shared instances to every
 * caller. Only UNCATEGORIZED is registered for photos, so the other photo constants can't be
 * reached through this holder.
 */
package net.elbevio.younity.presentation.view.model;

import android.util.SparseArray;

public class CategoryItemModelArrayHolder {

	private static final SparseArray<CategoryItemModelInterface> videoCategoryItemModels =
			new SparseArray<>();
	private static final SparseArray<CategoryItemModelInterface> photoCategoryItemModels =
			new SparseArray<>();
	private static final SparseArray<CategoryItemModelInterface> musicCategoryItemModels =
			new SparseArray<>();

	static {
		// Keys are appended in ascending order (0 to 4 here), which keeps every SparseArray.append
		// at the end of the array. Looking up a view index with get() returns the constant that
		// owns that index.
		videoCategoryItemModels.append(VideoCategory.All.getViewIndex(), VideoCategory
				.All);
		videoCategoryItemModels.append(VideoCategory.MOVIES.getViewIndex(), VideoCategory
				.MOVIES);

		videoCategoryItemModels.append(VideoCategory.HOME_VIDEOS.getViewIndex(), VideoCategory
				.HOME_VIDEOS);
		videoCategoryItemModels.append(VideoCategory.TV_SHOWS.getViewIndex(), VideoCategory
				.TV_SHOWS);
		videoCategoryItemModels.append(VideoCategory.GO_PRO.getViewIndex(), VideoCategory
				.GO_PRO);

		// The photo array holds a single entry at key 3, so its position 0 holds key 3. Iterate
		// with keyAt/valueAt rather than assuming that a key equals its position.
		photoCategoryItemModels.append(PhotoCategories.UNCATEGORIZED.getViewIndex(),
				PhotoCategories.UNCATEGORIZED);
		musicCategoryItemModels.append(MusicCategory.ARTISTS.getViewIndex(), MusicCategory
				.ARTISTS);
		musicCategoryItemModels.append(MusicCategory.ALBUMS.getViewIndex(), MusicCategory
				.ALBUMS);
		musicCategoryItemModels.append(MusicCategory.SONGS.getViewIndex(), MusicCategory
				.SONGS);
		musicCategoryItemModels.append(MusicCategory.GENRES.getViewIndex(), MusicCategory
				.GENRES);
		musicCategoryItemModels.append(MusicCategory.PLAYLISTS.getViewIndex(), MusicCategory
				.PLAYLISTS);
		musicCategoryItemModels.append(MusicCategory.PODCASTS.getViewIndex(), MusicCategory
				.PODCASTS);
	}

	/**
	 * Returns the shared static array itself, not a copy, so any change a caller makes is seen by
	 * every later caller of this getter.
	 */
	public static SparseArray<CategoryItemModelInterface> getVideoCategories() {
		return videoCategoryItemModels;
	}

	public static SparseArray<CategoryItemModelInterface> getPhotoCategories() {
		return photoCategoryItemModels;
	}

	public static SparseArray<CategoryItemModelInterface> getMusicCategories() {
		return musicCategoryItemModels;
	}
}
