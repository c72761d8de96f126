/*
 * Ends a streaming video session on the server for a given video URL. executeDefaultEnvironment
 * stores the URL and starts the run, and tryCatchRun builds a volume metadata client and calls
 * stopVideoSession with that URL.
 */
package net.elbevio.younity.domain.use_case.videos;

import android.text.TextUtils;

import javax.inject.Inject;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.client.VolumeMetaDataClientInterface;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class StopVideoSessionUseCase extends AbstractUseCase implements StopVideoSessionUseCaseInterface {

    private ApiClientBuilder apiClientBuilder;
    private String url;

    @Inject
    public StopVideoSessionUseCase(ApiClientBuilder apiClientBuilder) {
        if (apiClientBuilder == null)
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        this.apiClientBuilder = apiClientBuilder;
    }

    @Override
    public void executeDefaultEnvironment(String videoUrl) {
        // A null or empty URL is ignored, so no run starts and url keeps its previous value.
        if (!TextUtils.isEmpty(videoUrl)) {
            this.url = videoUrl;
            executeDefaultEnvironment();
        }
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // Creates a new client on each run instead of keeping one in a field.
        VolumeMetaDataClientInterface volumeMetaDataClient = apiClientBuilder.createVolumeMetaDataClient();
        volumeMetaDataClient.stopVideoSession(url);
    }

    @Override
    protected boolean suitableForUiThread() {
        // Marks the network call as unsuitable for the UI thread.
        return false;
    }
}
