/*
 * Holds the two values that VariableUrlHelper appends as query parameters, the account token and
 * this device's uuid. As a Parcelable, it can be written into and rebuilt from an Android Parcel.
 */
package net.elbevio.younity.data.net.model.url;

import android.os.Parcel;
import android.os.Parcelable;

public class UrlQueryParams implements Parcelable {
    private final String accountToken;
    private final String thisDeviceUuid;

    public UrlQueryParams(String accountToken, String thisDeviceUuid) {
        this.accountToken = accountToken;
        this.thisDeviceUuid = thisDeviceUuid;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public String getThisDeviceUuid() {
        return thisDeviceUuid;
    }

    /* PARCELING */

    public UrlQueryParams(Parcel in) {
        // Reads in the same order writeToParcel writes, token first and then uuid. Changing only
        // one of the two orders swaps the values.
        this.accountToken = in.readString();
        this.thisDeviceUuid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountToken);
        dest.writeString(thisDeviceUuid);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public UrlQueryParams createFromParcel(Parcel source) {
            return new UrlQueryParams(source);
        }

        @Override
        public UrlQueryParams[] newArray(int size) {
            return new UrlQueryParams[size];
        }
    };

    @Override
    public String toString() {
        // the account token is a secret and is kept out of the text
        return "UrlQueryParams{" +
                "accountToken='" + (accountToken == null ? null : "***") + '\'' +
                ", thisDeviceUuid='" + thisDeviceUuid + '\'' +
                '}';
    }
}
