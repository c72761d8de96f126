/*
 * Abstract callback for one download. Subclasses report its unique id, its kind as PHOTO_ITEM or
 * FILE and its metadata wrapper, and they receive IntentLaunchingInfo through onViewableDataReady.
 */
package net.elbevio.younity.presentation.view;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.view.model.IntentLaunchingInfo;

public abstract class ViewableDownloadCallback {

    public enum Type {
        PHOTO_ITEM, FILE
    }

    public abstract void onViewableDataReady(IntentLaunchingInfo intentLaunchingInfo);

    public abstract MetaDataObjectWrapper getUncastedCurrentDownload();

    public abstract String getUniqueId();

    public abstract ViewableDownloadCallback.Type getDownloadType();
}
