/*
 * Declares the contract for updating a user's name, with a callback whose only success signal
 * carries no data and whose failures come through PropagatableErrorCallback.
 */
package net.elbevio.younity.data.net.client;

import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;

public interface UserInfoApiClientInterface {

    abstract class UpdateUserInfoCallback extends PropagatableErrorCallback {
        public abstract void onUserInfoUpdateSuccess();
    }

    void updateUserInfo(UpdateUserInfoCallback updateUserInfoCallback, String id,
                        String firstUserName, String lastUserName, AuthInfo authInfo)
        throws GeneralYounityException;
}
