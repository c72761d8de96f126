/*
 * Dagger Factory that yields a MyDeviceAccountRepository on each get() through
 * DataRepositoryModule.providesDeviceAccountDataRepository. It feeds that method whatever
 * DataStoreFactory its Provider returns at call time. The module and provider are set once in the
 * constructor.
 */
package net.elbevio.younity.presentation.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class DataRepositoryModule_ProvidesDeviceAccountDataRepositoryFactory implements Factory<MyDeviceAccountRepository> {
  private final DataRepositoryModule module;

  private final Provider<DataStoreFactory> dataStoreFactoryProvider;

  public DataRepositoryModule_ProvidesDeviceAccountDataRepositoryFactory(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    // Null arguments are caught here only when assertions are enabled; with them disabled, the
    // failure surfaces at the first get().
    assert module != null;
    this.module = module;
    assert dataStoreFactoryProvider != null;
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
  }

  @Override
  public MyDeviceAccountRepository get() {    
    MyDeviceAccountRepository provided = module.providesDeviceAccountDataRepository(dataStoreFactoryProvider.get());
    // A null from the module is not passed on; it becomes a NullPointerException because the
    // provider method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MyDeviceAccountRepository> create(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    return new DataRepositoryModule_ProvidesDeviceAccountDataRepositoryFactory(module, dataStoreFactoryProvider);
  }
}
