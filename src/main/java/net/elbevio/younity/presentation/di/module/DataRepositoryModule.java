/*
 * Dagger module that binds each domain repository interface to its data-layer implementation,
 * passing one injected DataStoreFactory to each. The same factory also yields the
 * DataStoreInspector, while ApiClientBuilder needs no inputs. No provider method carries a scope,
 * so Dagger calls it again on every injection. For the repositories, the object returned is
 * whatever the implementation's getInstance gives back for that factory.
 */
package net.elbevio.younity.presentation.di.module;

import dagger.Provides;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.repository.CloudDeviceDataRepository;
import net.elbevio.younity.data.repository.DownloadDataRepository;
import net.elbevio.younity.data.repository.MetaDataDataRepository;
import net.elbevio.younity.data.repository.MyDeviceAccountDataRepository;
import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.data.repository.datasource.DataStoreInspector;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

@dagger.Module
public class DataRepositoryModule {

    @Provides
    MyDeviceAccountRepository providesDeviceAccountDataRepository(DataStoreFactory dataStoreFactory) {
        return MyDeviceAccountDataRepository.getInstance(dataStoreFactory);
    }

    @Provides
    CloudDeviceRepository providesCloudDeviceDataRepository(DataStoreFactory dataStoreFactory) {
        return CloudDeviceDataRepository.getInstance(dataStoreFactory);
    }

    @Provides
    MetaDataRepository providesMetaDataRepository(DataStoreFactory dataStoreFactory) {
        return MetaDataDataRepository.getInstance(dataStoreFactory);
    }

    @Provides
    DownloadRepository providesDownloadRepository(DataStoreFactory dataStoreFactory) {
        return DownloadDataRepository.getInstance(dataStoreFactory);
    }

    @Provides
    DataStoreInspector providesDataStoreInspector(DataStoreFactory dataStoreFactory) {
        // The inspector is made by the factory rather than constructed here, so its creation logic
        // stays inside the data-store layer.
        return dataStoreFactory.createDataStoreInspector();
    }

    @Provides
    ApiClientBuilder providesApiClientBuilder() {
        // A fresh builder is returned on each injection, because this method has no scope
        // annotation.
        return new ApiClientBuilder();
    }

}
