/*
 * Defines six music browsing categories, each with a list position, an icon and a title. It also
 * tells callers which music properties group the items of each category.
 * getIndividualizingPropertySet gives the properties that together make one entry distinct, and
 * getDefiningProperty gives the single property that names an entry. PLAYLISTS has no case in
 * either switch, and PODCASTS has none in getDefiningProperty. Those calls log an error and return
 * null.
 */
package net.elbevio.younity.presentation.view.model;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.domain.model.music.MusicPropertyType;

public enum MusicCategory implements CategoryItemModelInterface {
    ARTISTS(0, R.drawable.vect_ic_music_artists, R.string.artists_title),
    ALBUMS(1, R.drawable.vect_ic_music_albums, R.string.albums_title),
    SONGS(2, R.drawable.vect_ic_music_songs, R.string.songs_title),
    GENRES(3, R.drawable.vect_ic_music_genres, R.string.genres_title),
    PLAYLISTS(4, R.drawable.vect_ic_music_playlists, R.string.playlists_title),
    PODCASTS(5, R.drawable.vect_ic_music_podcasts, R.string.podcasts_title);

    private final int viewIndex;
    private final int imageResource;
    private final int textResource;

    private MusicCategory(int viewIndex, int imageResource, int textResource) {
        this.viewIndex = viewIndex;
        this.imageResource = imageResource;
        this.textResource = textResource;
    }

    /**
     * Does a linear search by view index and returns null, rather than throwing, for indices
     * outside 0 to 5. Callers must check for null.
     */
    public static MusicCategory valueOf(int viewIndex) {
        for (MusicCategory category : values()) {
            if (category.getViewIndex() == viewIndex) {
                return category;
            }
        }
        return null;
    }

    /**
     * Allocates a fresh array on each call. ALBUMS returns {ALBUM, ARTIST}, so an album entry is
     * told apart by both its album value and its artist value, not by its album value alone.
     */
    public MusicPropertyType[] getIndividualizingPropertySet() {
        MusicPropertyType[] individualizingProperties;

        switch (this) {
            case ALBUMS:
                individualizingProperties = new MusicPropertyType[]{MusicPropertyType.ALBUM,
                        MusicPropertyType.ARTIST};
                break;
            case ARTISTS:
                individualizingProperties = new MusicPropertyType[]{MusicPropertyType.ARTIST};
                break;
            case GENRES:
                individualizingProperties = new MusicPropertyType[]{MusicPropertyType.GENRE};
                break;
            case SONGS:
                // SONGS returns an empty array, not null, so it is a handled case with no grouping
                // properties.
                individualizingProperties = new MusicPropertyType[]{};
                break;
            case PODCASTS:
                individualizingProperties = new MusicPropertyType[]{MusicPropertyType.PATH_HASH};
                break;
            // Only PLAYLISTS reaches this branch. It logs an error and yields null instead of an
            // array.
            default:
                Logger.e(getClass().getName() + "#getGroupedByProperties", "Unhandled music " +
                        "category: " + name());
                individualizingProperties = null;
                break;
        }

        return individualizingProperties;
    }

    /**
     * Returns one property per category. For example, SONGS is defined by TITLE even though its
     * individualizing set is empty.
     */
    public MusicPropertyType getDefiningProperty() {
        MusicPropertyType definingProperty;

        switch (this) {
            case ALBUMS:
                definingProperty = MusicPropertyType.ALBUM;
                break;
            case ARTISTS:
                definingProperty = MusicPropertyType.ARTIST;
                break;
            case GENRES:
                definingProperty = MusicPropertyType.GENRE;
                break;
            case SONGS:
                definingProperty = MusicPropertyType.TITLE;
                break;
            // Both PLAYLISTS and PODCASTS reach this branch. As a result, PODCASTS has an
            // individualizing set but no defining property.
            default:
                Logger.e(getClass().getName() + "#getGroupedByProperties", "Unhandled music " +
                        "category: " + name());
                definingProperty = null;
                break;
        }

        return definingProperty;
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
