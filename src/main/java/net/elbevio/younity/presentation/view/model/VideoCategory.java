/*
 * Defines five video categories with list position, icon and title resources, and all five are
 * registered in CategoryItemModelArrayHolder's video array. getCorrespondingVideoType translates a
 * category to a VideoType. All has no VideoType of its own.
 */
package net.elbevio.younity.presentation.view.model;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.data.entity.serializable.VideoType;

public enum VideoCategory implements CategoryItemModelInterface {
    All(0, R.drawable.vect_ic_videos_all, R.string.all_title),
    MOVIES(1, R.drawable.vect_ic_videos_movies, R.string.movies_title),
    HOME_VIDEOS(2, R.drawable.vect_ic_videos_home_videos, R.string.home_videos_title),
    TV_SHOWS(3, R.drawable.vect_ic_videos_tv_shows, R.string.tv_shows_title),
    GO_PRO(4, R.drawable.vect_ic_gopro, R.string.gopro_title);

    private final int viewIndex;
    private final int imageResource;
    private final int textResource;

    private VideoCategory(int viewIndex, int imageResource, int textResource) {
        this.viewIndex = viewIndex;
        this.imageResource = imageResource;
        this.textResource = textResource;
    }

    /**
     * Does a linear search by view index and returns null for indices outside 0 to 4.
     */
    public static VideoCategory valueOf(int viewIndex) {
        for (VideoCategory category : values()) {
            if (category.getViewIndex() == viewIndex) {
                return category;
            }
        }
        return null;
    }

    /**
     * Each specific category maps to exactly one VideoType. For example, TV_SHOWS gives
     * VideoType.TV_SHOW.
     */
    public VideoType getCorrespondingVideoType() {
        VideoType correspondingVideoType;
        switch (this) {
            case GO_PRO:
                correspondingVideoType = VideoType.GO_PRO;
                break;
            case HOME_VIDEOS:
                correspondingVideoType = VideoType.HOME_VIDEO;
                break;
            case MOVIES:
                correspondingVideoType = VideoType.MOVIE;
                break;
            case TV_SHOWS:
                correspondingVideoType = VideoType.TV_SHOW;
                break;
            // Only All reaches this branch. It logs an error and returns null, so callers passing
            // All must handle a null result.
            default:
                Logger.e(getClass().getName() + "#getCorrespondingVideoType", "Unmatchable video" +
                        " category: " + name());
                correspondingVideoType = null;
                break;
        }
        return correspondingVideoType;
 }

    @Override
    public int getViewIndex() {
        return viewIndex;
    }

    @Override
    public int getImageResource() {
        return imageResource;

    }

    @Override
    public int getTextResource() {
        return textResource;

    }
}
