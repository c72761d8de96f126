/*
 * Holds the context class name, mapped error and parameter map for one error; the error starts as
 * UNKNOWN, the map empty and the name null.
 */
package net.elbevio.younity.error;

import android.support.v4.util.ArrayMap;

public class ErrorInfo {

    public String contextClassName;
    public MappedUseCaseError mappedUseCaseError = MappedUseCaseError.UNKNOWN;
    public ArrayMap<String, Object> parameterBundle = new ArrayMap<>();

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "contextClassName='" + contextClassName + '\'' +
                ", mappedError=" + mappedUseCaseError +
                ", parameterBundle=" + parameterBundle +
                '}';
    }
}
