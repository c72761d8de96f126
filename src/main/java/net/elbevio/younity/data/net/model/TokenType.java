/*
 * Distinguishes account tokens from content tokens.
 */
package net.elbevio.younity.data.net.model;

public enum TokenType {
    ACCOUNT,
    CONTENT
}
