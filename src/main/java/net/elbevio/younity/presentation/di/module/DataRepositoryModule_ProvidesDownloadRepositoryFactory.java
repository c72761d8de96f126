/*
 * Dagger Factory that yields a DownloadRepository on each get(). It passes a DataStoreFactory
 * obtained from its Provider to DataRepositoryModule.providesDownloadRepository. Nothing is
 * memoized here, so repeated get() calls invoke the module repeatedly.
 */
package net.elbevio.younity.presentation.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.domain.repository.DownloadRepository;

public final class DataRepositoryModule_ProvidesDownloadRepositoryFactory implements Factory<DownloadRepository> {
  private final DataRepositoryModule module;

  private final Provider<DataStoreFactory> dataStoreFactoryProvider;

  public DataRepositoryModule_ProvidesDownloadRepositoryFactory(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    assert module != null;
    this.module = module;
    assert dataStoreFactoryProvider != null;
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
  }

  @Override
  public DownloadRepository get() {    
    DownloadRepository provided = module.providesDownloadRepository(dataStoreFactoryProvider.get());
    // Rejecting null keeps the non-null contract of the unannotated @Provides method.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Equivalent to calling the constructor, but the return type is the Factory interface.
   */
  public static Factory<DownloadRepository> create(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    return new DataRepositoryModule_ProvidesDownloadRepositoryFactory(module, dataStoreFactoryProvider);
  }
}
