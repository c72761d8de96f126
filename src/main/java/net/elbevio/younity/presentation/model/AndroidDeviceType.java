/*
 * Enumerates three device categories: unknown, phone and tablet.
 */
package net.elbevio.younity.presentation.model;

public enum AndroidDeviceType {
    UNKNOWN,PHONE,TABLET
}
