/*
 * Wraps one DataRepositoryModule for Dagger: each get calls providesApiClientBuilder on it and
 * returns the result, and create is the static way to build the wrapper.
 */
package net.elbevio.younity.presentation.di.module;

import dagger.internal.Factory;

import net.elbevio.younity.data.net.client.ApiClientBuilder;

/**
 * Adapts providesApiClientBuilder to a Provider; every get returns a new builder.
 */
public final class DataRepositoryModule_ProvidesApiClientBuilderFactory implements Factory<ApiClientBuilder> {
  private final DataRepositoryModule module;

  public DataRepositoryModule_ProvidesApiClientBuilderFactory(DataRepositoryModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ApiClientBuilder get() {    
    ApiClientBuilder provided = module.providesApiClientBuilder();
    // The provider method is not marked @Nullable, so a null from it becomes an error here instead
    // of being passed on.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiClientBuilder> create(DataRepositoryModule module) {  
    return new DataRepositoryModule_ProvidesApiClientBuilderFactory(module);
  }
}
