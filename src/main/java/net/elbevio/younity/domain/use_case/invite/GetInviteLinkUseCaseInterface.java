/*
 * Declares how a caller requests the invite link: pass a Callback, then receive either the link
 * and display name or a failure with no details.
 */
package net.elbevio.younity.domain.use_case.invite;

import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetInviteLinkUseCaseInterface {

    public abstract class Callback extends PropagatableErrorCallback {

        public abstract void onSuccess(String inviteUrl, String userName);

        public abstract void onFailure();


    }

    void executeDefaultEnvironment(Callback callback);

}
