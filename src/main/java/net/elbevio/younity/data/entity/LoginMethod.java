/*
 * Plain enum of three login methods with no attached numeric codes.
 */
package net.elbevio.younity.data.entity;

public enum LoginMethod {
    GOOGLE,
    FACEBOOK,
    YOUNITY;
}
