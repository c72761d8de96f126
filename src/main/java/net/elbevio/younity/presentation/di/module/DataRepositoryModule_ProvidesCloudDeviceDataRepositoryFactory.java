/*
 * Dagger Factory that yields a CloudDeviceRepository on every get(). It pulls a DataStoreFactory
 * from its Provider and passes it to DataRepositoryModule.providesCloudDeviceDataRepository.
 * Nothing is cached, so each get() calls the module again.
 */
package net.elbevio.younity.presentation.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;

public final class DataRepositoryModule_ProvidesCloudDeviceDataRepositoryFactory implements Factory<CloudDeviceRepository> {
  private final DataRepositoryModule module;

  private final Provider<DataStoreFactory> dataStoreFactoryProvider;

  public DataRepositoryModule_ProvidesCloudDeviceDataRepositoryFactory(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    // These asserts run only when the JVM enables assertions; otherwise a null is stored and fails
    // later, inside get().
    assert module != null;
    this.module = module;
    assert dataStoreFactoryProvider != null;
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
  }

  @Override
  public CloudDeviceRepository get() {    
    CloudDeviceRepository provided = module.providesCloudDeviceDataRepository(dataStoreFactoryProvider.get());
    // A null from the module is turned into an exception here, so get() never hands null to
    // injection sites.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CloudDeviceRepository> create(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    return new DataRepositoryModule_ProvidesCloudDeviceDataRepositoryFactory(module, dataStoreFactoryProvider);
  }
}
