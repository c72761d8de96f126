/*
 * Immutable holder pairing a data Uri with a MIME type string. Both fields are final and are set
 * only in the constructor.
 */
package net.elbevio.younity.presentation.view.model;

import android.net.Uri;

public class IntentLaunchingInfo {
	private final Uri dataUri;
	private final String mimeType;

	public IntentLaunchingInfo(Uri dataUri, String mimeType) {
		this.dataUri = dataUri;
		this.mimeType = mimeType;
	}

	public Uri getDataUri() {
		return dataUri;
	}

	public String getMimeType() {
		return mimeType;
	}	
}
