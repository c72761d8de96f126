/*
 * Bundles an image URL, the callback to run if loading it fails, and the Picasso loader used for
 * it. All three fields are final and set once in the constructor.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders.data_structs;

import com.squareup.picasso.Picasso;

import net.elbevio.younity.YounityApplication;

/**association of image url and callback functions for image loading failures.
 */
public class ImageLoadingParams {
    public interface FailureNotificationCallback {
        void imageLoadFailed(String imageUrl);
    }

    public final String imageUrl;
    public final FailureNotificationCallback failureCallback;
    public final Picasso picasso;

    public ImageLoadingParams(String imageUrl, FailureNotificationCallback failureCallback) {
        this.imageUrl = imageUrl;
        this.failureCallback = failureCallback;
        // Picasso.with returns the shared singleton for the application context, so every instance
        // holds the same loader.
        this.picasso = Picasso.with(YounityApplication.getAppContext());
    }
}
