/*
 * Public-field holder for a social login's name, email and login credentials object.
 */
package net.elbevio.younity.presentation.model;

import net.elbevio.younity.domain.model.login.LoginInformation;

public class SocialMediaLoginInfo {
    public String firstName;
    public String lastName;
    public String email;
    public LoginInformation loginInformation;
}
