/*
 * Creates a new GetDiskUsageUseCase on each get call: it passes the provided DataStoreInspector to
 * the constructor, then runs members injection on the result.
 */
package net.elbevio.younity.domain.use_case.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.repository.datasource.DataStoreInspector;

public final class GetDiskUsageUseCase_Factory implements Factory<GetDiskUsageUseCase> {
  private final MembersInjector<GetDiskUsageUseCase> membersInjector;
  private final Provider<DataStoreInspector> dataStoreInspectorProvider;

  public GetDiskUsageUseCase_Factory(MembersInjector<GetDiskUsageUseCase> membersInjector, Provider<DataStoreInspector> dataStoreInspectorProvider) {  
    // Checked only when assertions are enabled at runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataStoreInspectorProvider != null;
    this.dataStoreInspectorProvider = dataStoreInspectorProvider;
  }

  @Override 
  public GetDiskUsageUseCase get() {  
    GetDiskUsageUseCase instance = new GetDiskUsageUseCase(dataStoreInspectorProvider.get());
    // Runs after construction, so injected members are unset while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetDiskUsageUseCase> create(MembersInjector<GetDiskUsageUseCase> membersInjector, Provider<DataStoreInspector> dataStoreInspectorProvider) {
    return new GetDiskUsageUseCase_Factory(membersInjector, dataStoreInspectorProvider);
  }
}
