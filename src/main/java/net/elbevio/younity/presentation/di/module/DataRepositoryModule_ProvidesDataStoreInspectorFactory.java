/*
 * Dagger Factory that yields a DataStoreInspector on each get(). It asks its Provider for a
 * DataStoreFactory, then calls DataRepositoryModule.providesDataStoreInspector with it. The module
 * and provider are fixed at construction, and results are not kept between calls.
 */
package net.elbevio.younity.presentation.di.module;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.data.repository.datasource.DataStoreInspector;

public final class DataRepositoryModule_ProvidesDataStoreInspectorFactory implements Factory<DataStoreInspector> {
  private final DataRepositoryModule module;

  private final Provider<DataStoreFactory> dataStoreFactoryProvider;

  public DataRepositoryModule_ProvidesDataStoreInspectorFactory(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    assert module != null;
    this.module = module;
    assert dataStoreFactoryProvider != null;
    this.dataStoreFactoryProvider = dataStoreFactoryProvider;
  }

  @Override
  public DataStoreInspector get() {    
    // The provider is queried anew on every call, so the factory used depends on how
    // DataStoreFactory is bound in the graph.
    DataStoreInspector provided = module.providesDataStoreInspector(dataStoreFactoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creator equal to the constructor, typed as the Factory interface.
   */
  public static Factory<DataStoreInspector> create(DataRepositoryModule module, Provider<DataStoreFactory> dataStoreFactoryProvider) {  
    return new DataRepositoryModule_ProvidesDataStoreInspectorFactory(module, dataStoreFactoryProvider);
  }
}
