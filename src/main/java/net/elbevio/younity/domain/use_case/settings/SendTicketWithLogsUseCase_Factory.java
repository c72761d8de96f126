/*
 * Creates a new SendTicketWithLogsUseCase on every get(): it takes the account repository from its
 * provider, passes it to the constructor, and then lets the members injector fill the remaining
 * injected fields.
 */
package net.elbevio.younity.domain.use_case.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class SendTicketWithLogsUseCase_Factory implements Factory<SendTicketWithLogsUseCase> {
  private final MembersInjector<SendTicketWithLogsUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  public SendTicketWithLogsUseCase_Factory(MembersInjector<SendTicketWithLogsUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {  
    // Asserts run only when assertions are enabled; otherwise a null argument is stored as it is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override 
  public SendTicketWithLogsUseCase get() {  
    // A null repository from the provider makes the constructor throw IllegalArgumentException.
    SendTicketWithLogsUseCase instance = new SendTicketWithLogsUseCase(accountRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SendTicketWithLogsUseCase> create(MembersInjector<SendTicketWithLogsUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {
    return new SendTicketWithLogsUseCase_Factory(membersInjector, accountRepositoryProvider);
  }
}
