package net.elbevio.younity.data.repository.datasource;

import android.app.Application;
import android.content.Context;

import greendao.DaoSession;

import javax.inject.Inject;

/**
 * Factory that creates the different data stores.
 */
public class DataStoreFactory
{

    /**
     * Only Context-based stores use this field; the database stores share the session.
     */
    private final Context applicationContext;
    private final DaoSession daoSession;

    /**
     * Dagger supplies the Application as the context, so stores never keep a reference to an
     * Activity.
     */
    @Inject
    public DataStoreFactory(final Application applicationContext, final DaoSession daoSession)
    {
        this.applicationContext = applicationContext;
        this.daoSession = daoSession;
    }

    /**
     * Create {@link CloudDeviceDataStore} to retrieve data from the Cloud Device data.
     */
    public CloudDeviceDataStore createCloudDeviceDataStore()
    {
        return new CloudDeviceDataStore(daoSession);
    }

    /**
     * Create {@link MetaDataDataStore} to retrieve data from the Meta Data data.
     */
    public MetaDataDataStore createMetaDataDataStore()
    {
        return new MetaDataDataStore(daoSession);
    }

    /**
     * Create {@link MyDeviceAccountDataStore} to retrieve data from the My Device Account data.
     */
    public MyDeviceAccountDataStore createMyDeviceAccountDataStore()
    {
		return new MyDeviceAccountDataStore(applicationContext);
    }

    /**
     * Create {@link PaywallDataStore} to retrieve data from the Paywall data.
     */
    public PaywallDataStore createPaywallDataStore()
    {
        return new PaywallDataStore(applicationContext);
    }

    /**
     * Create {@link InviteLinkDataStore} to retrieve data from the link invites data.
     */
    public InviteLinkDataStore createInviteLinkDataStore()
    {
        return new InviteLinkDataStore(applicationContext);
    }

    /**
     * Create {@link DownloadDataStore} to retrieve data from the download data.
     */
    public DownloadDataStore createDownloadDataStore()
    {
        return new DownloadDataStore(daoSession);
    }

    /**
     * Create {@link DataStoreInspector}
     */
    public DataStoreInspector createDataStoreInspector()
    {
        return new DataStoreInspector(daoSession);
    }

}
