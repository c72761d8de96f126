/*
 * Defines three shared string constants, each meant to be used as a key. The login key's value
 * repeats its constant's name, while the two list keys drop the _KEY suffix.
 */
package net.elbevio.younity.presentation.constant;

public class UiBundleConstant {
    public static final String YOUNITY_LOGIN_INFO_KEY = "YOUNITY_LOGIN_INFO_KEY";

    public static final String UPDATED_DOWNLOAD_INFO_ARRAYLIST_KEY  = "UPDATED_DOWNLOAD_INFO_ARRAYLIST";
    public static final String RECENTLY_DELETED_DOWNLOAD_UNIQUE_FILE_ID_ARRAYLIST_KEY  = "RECENTLY_DELETED_DOWNLOAD_UNIQUE_FILE_ID_ARRAYLIST";
}
