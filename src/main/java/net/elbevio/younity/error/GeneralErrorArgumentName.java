/*
 * Constant names for general error arguments: HTTP status code, source context class and warning
 * code.
 */
package net.elbevio.younity.error;

public class GeneralErrorArgumentName {

    public final static String HTTP_STATUS_CODE = "HTTP_STATUS_CODE";
    public final static String SOURCE_CONTEXT_CLASS = "SOURCE_CONTEXT_CLASS";
    public static final String YOUNITY_WARNING_CODE = "YOUNITY_WARNING_CODE";
}
