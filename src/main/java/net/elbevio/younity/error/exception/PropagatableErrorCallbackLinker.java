package net.elbevio.younity.error.exception;

import android.support.v4.util.ArrayMap;

import java.lang.ref.WeakReference;

import net.elbevio.younity.Logger;
import net.elbevio.younity.error.ErrorInfo;
import net.elbevio.younity.error.MappedUseCaseError;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.YounityErrorMapper;
import net.elbevio.younity.presentation.thread.post_execution.PostExecutionThread;

/**
 * A base implementation for a mapped upward callback. When a use case that extends this is instantiated with an upperLevelCallback, that callback
 * will be used to report error conditions that occur; without one, the error is handed to the error mapper.
 */
public abstract class PropagatableErrorCallbackLinker {
    /**
     * Used as the context class name for errors that are translated from a
     * GeneralYounityException, when no real class is available.
     */
    public static final String PRE_USE_CASE_CLASS_CONTEXT = "PRE_USE_CASE_CLASS_CONTEXT";

    protected PostExecutionThread postExecutionThread;
    protected String enclosingUpperLevelCallbackClassName;
    protected WeakReference<PropagatableErrorCallback> upperLevelCallbackReference;

    /**
     * Subclasses override this to stop an error from propagating. A false return only logs the
     * error.
     */
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        return true;
    }

    /**
     * Subclasses supply parameters to attach to their own ErrorInfo entry; the default adds an
     * empty map.
     */
    protected ArrayMap<String, Object> getErrorInfoBundle() {
        return new ArrayMap<>();
    }

    /**
     * Only a weak reference is held, so the upper callback can be collected. The class name is
     * captured now so the fallback can still report it after that happens.
     */
    protected void instantiateUpperLevelCallbackForErrorHandling(PropagatableErrorCallback upperCallback) {
        enclosingUpperLevelCallbackClassName = upperCallback.supplyContextClass().getName();
        upperLevelCallbackReference = new WeakReference<>(upperCallback);
    }

    /**
     * Each level that the error passes through appends its own ErrorInfo entry before it hands the
     * error on, which builds the chain that is flattened later.
     */
    public void propagateError(final YounityCallbackException younityCallbackException) {
        //Append info about this class context to the exception
        ErrorInfo thisUseCaseErrorInfo = younityCallbackException.addInfo();
        thisUseCaseErrorInfo.contextClassName = this.getClass().getName();
        thisUseCaseErrorInfo.parameterBundle = getErrorInfoBundle();

        if(interceptAndAnalyzeError(younityCallbackException)) {
            Runnable errorHandlingAction = new Runnable() {
                @Override
                public void run() {
                    if(upperLevelCallbackReference != null) {
                        //A callback reference exists, so pass the error up the callback chain if the callback is still alive.
                        PropagatableErrorCallback upperErrorCallback = upperLevelCallbackReference.get();
                        if(upperErrorCallback != null) {
                            upperErrorCallback.onError(younityCallbackException);
                        } else {
                            //The callback has been lost, so fall back to the mapped action
                            pushMappedAction();
                        }
                    } else {
                        //No callback was provided, so fall back to the mapped action
                        pushMappedAction();
                    }
                }

                // Adds one last entry naming the upper callback, which may be null if none was
                // ever registered, then hands the error to the mapper.
                private void pushMappedAction() {
                    ErrorInfo errorInfo = younityCallbackException.addInfo();
                    errorInfo.contextClassName = enclosingUpperLevelCallbackClassName;
                    YounityErrorMapper.performMappedAction(younityCallbackException);
                }
            };
            //Run on the post execution thread when one is available, otherwise run directly
            if(postExecutionThread != null) {
                postExecutionThread.post(errorHandlingAction);
            } else {
                errorHandlingAction.run();
            }
        } else {
            Logger.e(getClass().getName() + "onError", "The following error was stopped from propagating: ");
            younityCallbackException.printDetails();
        }
    }

    /**
     * Starts a new chain whose first entry carries the caller's class, the error and an optional
     * bundle, which may be null.
     */
    public final void beginErrorPropagation(Class contextClass, MappedUseCaseError error, ArrayMap<String, Object> optionalPreUseCaseParameterBundle) {
        //Append info about the pre-use-case to the exception for error mapping and introspection
        YounityCallbackException younityCallbackException = new YounityCallbackException();
        extractPreUseCaseInfo(contextClass, error, optionalPreUseCaseParameterBundle, younityCallbackException);
        propagateError(younityCallbackException);
    }

    public final void beginErrorPropagation(Class contextClass, MappedUseCaseError error, Throwable cause, ArrayMap<String, Object> optionalPreUseCaseParameterBundle) {
        //Append info about the pre-use-case to the exception for error mapping and introspection
        YounityCallbackException younityCallbackException = new YounityCallbackException(cause);
        extractPreUseCaseInfo(contextClass, error, optionalPreUseCaseParameterBundle, younityCallbackException);
        propagateError(younityCallbackException);
    }

    private void extractPreUseCaseInfo(Class contextClass, MappedUseCaseError error, ArrayMap<String, Object> optionalPreUseCaseParameterBundle, YounityCallbackException younityCallbackException) {
        ErrorInfo preUseCaseErrorInfo = younityCallbackException.addInfo();
        preUseCaseErrorInfo.contextClassName = contextClass.getName();
        preUseCaseErrorInfo.parameterBundle = optionalPreUseCaseParameterBundle;
        preUseCaseErrorInfo.mappedUseCaseError = error;
    }

    /**
     * The original exception itself is not wrapped, only its cause, so its message is lost; its
     * saved parameters survive in the bundle.
     */
    protected void translateGeneralYounityException(GeneralYounityException younityException) {
        //Append info about the pre-use-case to the exception for error mapping and introspection
        YounityCallbackException younityCallbackException = new YounityCallbackException(younityException.getCause());
        ErrorInfo preUseCaseErrorInfo = younityCallbackException.addInfo();
        preUseCaseErrorInfo.contextClassName = PRE_USE_CASE_CLASS_CONTEXT;
        preUseCaseErrorInfo.parameterBundle = younityException.getSavedParameters();
        propagateError(younityCallbackException);
    }

    /**
     * Only exception.getCause() is kept. If that is null, the exception itself becomes the cause.
     */
    protected void translateUncaughtYounityException(Exception exception) {
        YounityCallbackException younityCallbackException = new YounityCallbackException(exception.getCause() != null ? exception.getCause() : exception);
        propagateError(younityCallbackException);
    }

    protected void translateNonExceptionInternalError() {
        YounityCallbackException younityCallbackException = new YounityCallbackException();
        propagateError(younityCallbackException);
    }
}
