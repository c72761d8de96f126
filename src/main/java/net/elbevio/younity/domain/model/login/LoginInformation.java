/*
 * Common shape for login data: account id, credential string and credential-type number.
 */
package net.elbevio.younity.domain.model.login;

public abstract class LoginInformation {

    public abstract String getAccountId();

    public abstract String getAccountCredential();

    public abstract int getAccountEnumeration();

}
