/*
 * Base for URL helpers that hold the caller's query parameters, write them into a Parcel for
 * subclasses and append them to any URL a subclass builds.
 */
package net.elbevio.younity.data.net.model.url;

import android.net.Uri;
import android.os.Parcel;

public abstract class VariableUrlHelper {
    protected UrlQueryParams urlQueryParams;

    protected VariableUrlHelper(UrlQueryParams urlQueryParams) {
        this.urlQueryParams = urlQueryParams;
    }

    /* PARCELING */

    protected VariableUrlHelper(Parcel in) {
        this.urlQueryParams = in.readParcelable(UrlQueryParams.class.getClassLoader());
    }

    protected void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(urlQueryParams, flags);
    }

    protected String appendUrlQueryParams(String url) {
        // Uri.Builder encodes each value and keeps any query already on the url, so "x?session=s"
        // ends as "x?session=s&did=...&at=...".
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("did", urlQueryParams.getThisDeviceUuid())
                .appendQueryParameter("at", urlQueryParams.getAccountToken());
        return builder.build().toString();
    }
}
