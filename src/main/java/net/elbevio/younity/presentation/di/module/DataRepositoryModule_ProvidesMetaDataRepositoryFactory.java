/*
 * Dagger Factory that yields a MetaDataRepository on each get(). A DataStoreFactory is fetched
 * from the Provider at call time and handed to DataRepositoryModule.providesMetaDataRepository.
 * The module and provider are stored once and never replaced.
 */
package net.elbevio.younity.presentation.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.domain.repository.MetaDataRepository;

public final class DataRepositoryModule_ProvidesMetaDataRepositoryFactory implements Factory<MetaDataRepository> {
  private final DataRepositoryModule module;

  private final Provider<DataStoreFactory> dataStoreFactoryProvider;

  public DataRepositoryModule_ProvidesMetaDataRepositoryFactory(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    // These checks apply only with assertions on; otherwise a null would surface as an exception
    // in get().
    assert module != null;
    this.module = module;
    assert dataStoreFactoryProvider != null;
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
  }

  @Override
  public MetaDataRepository get() {    
    MetaDataRepository provided = module.providesMetaDataRepository(dataStoreFactoryProvider.get());
    // Throwing here keeps null out of every class that injects MetaDataRepository.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MetaDataRepository> create(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    return new DataRepositoryModule_ProvidesMetaDataRepositoryFactory(module, dataStoreFactoryProvider);
  }
}
