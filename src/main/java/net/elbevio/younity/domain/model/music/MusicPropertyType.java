/*
 * Names the music properties a filter can target and maps each one to the matching greenDAO column
 * in FileDao.Properties. fromString turns a stored name back into a constant, as MusicConstraint
 * does when unparcelling.
 */
package net.elbevio.younity.domain.model.music;

import de.greenrobot.dao.Property;

import greendao.FileDao;

import net.elbevio.younity.Logger;

/**
 * Declaration order sets each constant's ordinal, but parcelling uses only name(), so reordering
 * does not change parcelled data.
 */
public enum MusicPropertyType {
    ARTIST,
    ALBUM,
    TITLE,
    GENRE,
    IS_PODCAST,
    TRACK_NUMBER,
    TRACK_COUNT,
    TRACK_LENGTH,
    NAME,
    PATH_HASH;

    /**
     * Compares the input with each constant's name in turn and returns the first match. Unlike
     * valueOf, it returns null instead of throwing for an unknown or null string, since
     * equals(null) is false. Matching is exact and case-sensitive, so "artist" gives null.
     */
    public static MusicPropertyType fromString(String musicPropertyType) {
        return ARTIST.name().equals(musicPropertyType)
                ? ARTIST
                : ALBUM.name().equals(musicPropertyType)
                ? ALBUM
                : TITLE.name().equals(musicPropertyType)
                ? TITLE
                : GENRE.name().equals(musicPropertyType)
                ? GENRE
                : IS_PODCAST.name().equals(musicPropertyType)
                ? IS_PODCAST
                : TRACK_NUMBER.name().equals(musicPropertyType)
                ? TRACK_NUMBER
                : TRACK_COUNT.name().equals(musicPropertyType)
                ? TRACK_COUNT
                : TRACK_LENGTH.name().equals(musicPropertyType)
                ? TRACK_LENGTH
                : PATH_HASH.name().equals(musicPropertyType)
                ? PATH_HASH
                : NAME.name().equals(musicPropertyType)
                ? NAME
                : null;

    }

    /**
     * Each current constant has its own case, so the default branch runs only for a constant
     * without one; it logs the name and returns null.
     */
    public Property getCorrespondingFileProperty() {
        Property property;
        switch (this) {
            case ALBUM:
                property = FileDao.Properties.AlbumName;
                break;
            case ARTIST:
                property = FileDao.Properties.ArtistName;
                break;
            case TITLE:
                property = FileDao.Properties.Title;
                break;
            case GENRE:
                property = FileDao.Properties.Genre;
                break;
            case IS_PODCAST:
                property = FileDao.Properties.IsPodcast;
                break;
            case TRACK_NUMBER:
                property = FileDao.Properties.TrackNumber;
                break;
            case TRACK_COUNT:
                property = FileDao.Properties.TrackCount;
                break;
            case TRACK_LENGTH:
                property = FileDao.Properties.TrackLength;
                break;
            case PATH_HASH:
                property = FileDao.Properties.PathHash;
                break;
            case NAME:
                property = FileDao.Properties.Name;
                break;
            default:
                Logger.e(getClass().getCanonicalName() + "#getCorrespondingFileProperty", "Unhandled MusicPropertyType: " + this.name());
                property = null;
                break;
        }

        return property;
    }
}
