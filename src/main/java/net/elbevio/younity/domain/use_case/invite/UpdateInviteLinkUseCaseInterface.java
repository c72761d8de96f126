package net.elbevio.younity.domain.use_case.invite;

public interface UpdateInviteLinkUseCaseInterface {

    // Fetches and stores the invite link; no result is reported back.
    void executeUseCase();

}
