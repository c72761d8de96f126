/*
 * Condenses a YounityCallbackException's ordered ErrorInfo list into one summary exception, all in
 * the constructor. It picks a single MappedUseCaseError and records the sequence of context class
 * names with consecutive repeats dropped. It also merges each non-null parameter bundle into one
 * map, keyed by class name and parameter key. getParameter looks a value up by Class, using the
 * same key format.
 */
package net.elbevio.younity.error.exception;

import android.support.v4.util.ArrayMap;

import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.error.ErrorInfo;
import net.elbevio.younity.error.MappedUseCaseError;

public class FlattenedYounityCallbackException extends Exception {
    private Throwable cause;
    private MappedUseCaseError mappedUseCaseError;
    private List<String> classContextChain;
    private ArrayMap<String, Object> flattenedParameterBundle;

    public FlattenedYounityCallbackException(YounityCallbackException exception) {
        super();
        flattenedParameterBundle = new ArrayMap<>();
        classContextChain = new LinkedList<>();
        // Keeps the wrapped exception's cause, not the wrapped exception itself. super() sets no
        // cause, so getCause is overridden to return this field.
        cause = exception.getCause();
        List<ErrorInfo> errorInfoList = exception.getErrorInfoList();
        for(ErrorInfo errorInfo : errorInfoList) {
            // While nothing is chosen yet, the next entry's value is taken as is, even null or
            // UNKNOWN. After that, only a non-null, non-UNKNOWN value replaces it. Example: [null,
            // UNKNOWN, X, UNKNOWN] gives null, then UNKNOWN, then X, and X stays.
            if(mappedUseCaseError == null) {
                mappedUseCaseError = errorInfo.mappedUseCaseError;
            } else if(errorInfo.mappedUseCaseError != null && errorInfo.mappedUseCaseError != MappedUseCaseError.UNKNOWN) {
                mappedUseCaseError = errorInfo.mappedUseCaseError;
            }
            // Skips a name equal to the last one added, so [A, A, B, A] becomes [A, B, A].
            if(classContextChain.size() == 0 || !classContextChain.get(classContextChain.size() - 1).equals(errorInfo.contextClassName)) {
                classContextChain.add(errorInfo.contextClassName);
            }
            if(errorInfo.parameterBundle != null) {
                for(String bundleKey : errorInfo.parameterBundle.keySet()) {
                    String flattenedBundleKey = getFlattenedParameterBundleKey(errorInfo.contextClassName, bundleKey);
                    // A later entry with the same class name and key overwrites the earlier value.
                    flattenedParameterBundle.put(flattenedBundleKey, errorInfo.parameterBundle.get(bundleKey));
                }
            }
        }
    }

    private String getFlattenedParameterBundleKey(String contextClassName, String bundleKey) {
        // Example: context a.B and key id give the key a.B#id.
        return contextClassName.concat("#").concat(bundleKey);
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    public MappedUseCaseError getMappedUseCaseError() {
        return mappedUseCaseError;
    }

    public ArrayMap<String, Object> getFlattenedParameterBundle() {
        return flattenedParameterBundle;
    }

    public Object getParameter(Class classContext, String key) {
        String bundleKey = getFlattenedParameterBundleKey(classContext.getName(), key);
        return flattenedParameterBundle.get(bundleKey);
    }

    public List<String> getClassContextChain() {
        return classContextChain;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FlattenedYounityCallbackException{");
        sb.append("mappedUseCaseError=").append(mappedUseCaseError);
        sb.append(", classContextChain=").append(classContextChain);
        sb.append(", flattenedParameterBundle=").append(flattenedParameterBundle);
        sb.append(cause == null ? "" : ", cause=" + cause);
        sb.append('}');
        return sb.toString();
    }
}
