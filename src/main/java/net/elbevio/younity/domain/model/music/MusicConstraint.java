/*
 * Pairs a music property with a value to filter music by, and builds such pairs from a row picked
 * in a music category list. createConstraintListFromCategorySelection reads the relevant fields of
 * the selected FileWrapper. The Parcelable methods write the constraint as three strings, which
 * the Parcel constructor turns back into a MusicPropertyType and a PropertyValue subclass.
 */
package net.elbevio.younity.domain.model.music;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.model.property_value.PropertyValue;
import net.elbevio.younity.domain.model.property_value.StringValue;
import net.elbevio.younity.presentation.view.model.MusicCategory;

public class MusicConstraint implements Parcelable {

    private MusicPropertyType propertyType;
    private PropertyValue propertyValue;

    /**
     * Neither field is reassigned after construction or unparcelling.
     */
    public MusicConstraint(MusicPropertyType propertyType, PropertyValue propertyValue) {
        this.propertyType = propertyType;
        this.propertyValue = propertyValue;
    }

    public PropertyValue getPropertyValue() {
        return propertyValue;
    }

    public MusicPropertyType getPropertyType() {
        return propertyType;
    }

    /**
     * Returns one constraint per category, except ALBUMS, which gives two; for an unhandled
     * category it returns null, so callers must check for that.
     */
    public static ArrayList<MusicConstraint> createConstraintListFromCategorySelection(MusicCategory musicCategory, FileWrapper musicFileWrapper) {
        ArrayList<MusicConstraint> musicConstraints = new ArrayList<>();

        MusicConstraint musicConstraint;
        PropertyValue propertyValue;

        switch (musicCategory) {
            case ARTISTS:
                propertyValue = new StringValue(musicFileWrapper.artistName);
                musicConstraint = new MusicConstraint(MusicPropertyType.ARTIST, propertyValue);
                musicConstraints.add(musicConstraint);

                break;
            case ALBUMS:
                propertyValue = new StringValue(musicFileWrapper.albumName);
                musicConstraint = new MusicConstraint(MusicPropertyType.ALBUM, propertyValue);
                musicConstraints.add(musicConstraint);

                // Add constraint on artist to further filter list of music
                propertyValue = new StringValue(musicFileWrapper.artistName);
                musicConstraint = new MusicConstraint(MusicPropertyType.ARTIST, propertyValue);
                musicConstraints.add(musicConstraint);

                break;
            case GENRES:
                propertyValue = new StringValue(musicFileWrapper.genre);
                musicConstraint = new MusicConstraint(MusicPropertyType.GENRE, propertyValue);
                musicConstraints.add(musicConstraint);
                break;
            case SONGS:
            case PODCASTS:
                // Songs and podcasts both filter on the row's path hash rather than on artist,
                // album or genre.
                propertyValue = new StringValue(musicFileWrapper.pathHash);
                musicConstraint = new MusicConstraint(MusicPropertyType.PATH_HASH, propertyValue);
                musicConstraints.add(musicConstraint);
                break;
            case PLAYLISTS:
                // With no break, PLAYLISTS also runs the default branch, which logs a second error
                // and returns null.
                Logger.e(MusicConstraint.class.getName() + "#createConstraintListFromCategorySelection", "Playlists are a unique case are not handled like other music categories.");
            default:
                Logger.e(MusicConstraint.class.getName() + "#createConstraintListFromCategorySelection", "Unhandled music category: " + musicCategory.name());
                musicConstraints = null;
        }
        return musicConstraints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings in fixed order: the enum name, the value's simple class name, then its
        // string form.
        dest.writeString(this.propertyType.name());
        dest.writeString(this.propertyValue.getClass().getSimpleName());
        dest.writeString(this.propertyValue.stringValue());
    }

    public static final Parcelable.Creator<MusicConstraint> CREATOR = new Parcelable.Creator<MusicConstraint>() {
        @Override
        public MusicConstraint createFromParcel(Parcel source) {
            return new MusicConstraint(source);
        }

        @Override
        public MusicConstraint[] newArray(int size) {
            return new MusicConstraint[size];
        }
    };

    public MusicConstraint(Parcel in) {
        // An unrecognised name makes fromString return null rather than throwing.
        this.propertyType = MusicPropertyType.fromString(in.readString());
        String propertyValueClassName = in.readString();
        // The class name picks which PropertyValue subclass to create, and populateFromString then
        // fills it from the third string, so reads must follow the write order exactly.
        this.propertyValue = PropertyValue.getPropertyValueFromClassName(propertyValueClassName);
        String propertyValueString = in.readString();
        this.propertyValue.populateFromString(propertyValueString);
    }
}
