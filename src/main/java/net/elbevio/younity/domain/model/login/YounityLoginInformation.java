/*
 * Email login information that stores only a hash of the password and can be passed between
 * Android components as a Parcelable.
 */
package net.elbevio.younity.domain.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import net.elbevio.younity.data.entity.serializable.CredentialType;
import net.elbevio.younity.presentation.view.utils.HashUtil;

public class YounityLoginInformation extends LoginInformation implements Parcelable {

    private final String email;
    private final String hashedPassword;

    /**
     * The raw password is hashed here with HashUtil.sha1Hash and not kept, so getAccountCredential
     * returns the hash.
     */
    public YounityLoginInformation(String email, String password) {
        this.email = email;
        hashedPassword = HashUtil.sha1Hash(password);
    }

    @Override
    public String getAccountId() {
        return email;
    }

    @Override
    public String getAccountCredential() {
        return hashedPassword;
    }

    @Override
    public int getAccountEnumeration() {
        return CredentialType.EM.ordinal();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor: email first, then the hashed
        // password.
        dest.writeString(this.email);
        dest.writeString(this.hashedPassword);
    }

    public static final Parcelable.Creator<YounityLoginInformation> CREATOR = new Parcelable.Creator<YounityLoginInformation>() {
        @Override
        public YounityLoginInformation createFromParcel(Parcel source) {
            return new YounityLoginInformation(source);
        }

        @Override
        public YounityLoginInformation[] newArray(int size) {
            return new YounityLoginInformation[size];
        }
    };

    /**
     * Reads the already-hashed value directly, so unparcelling does not hash it a second time.
     */
    public YounityLoginInformation(Parcel in) {
        this.email = in.readString();
        this.hashedPassword = in.readString();
    }
}
