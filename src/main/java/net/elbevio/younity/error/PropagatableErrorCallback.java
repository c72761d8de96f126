/*
 * Base for error callbacks that can be chained. Each callback may inspect an incoming exception,
 * then either hand it to an upper-level linker or, when none is set, act as the top of the chain
 * and pass the exception to YounityErrorMapper. The two final beginErrorPropagationPreUseCase
 * methods start a new propagation through the linker and need setUpperLevelLinker to have been
 * called first.
 */
package net.elbevio.younity.error;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import net.elbevio.younity.error.exception.PropagatableErrorCallbackLinker;
import net.elbevio.younity.error.exception.YounityCallbackException;

public abstract class PropagatableErrorCallback {

    private PropagatableErrorCallbackLinker upperLevelLinker;

    public void setUpperLevelLinker(PropagatableErrorCallbackLinker upperLevelLinker) {
        this.upperLevelLinker = upperLevelLinker;
    }

    /**
     * Returns the class that lexically encloses this callback's class, such as the outer class of
     * an anonymous subclass; for a top-level subclass it returns null.
     */
    public Class supplyContextClass() {
        return this.getClass().getEnclosingClass();
    }

    /**
     * Can be overridden to analyze a mapped error coming up the propagation chain.
     * Can halt propagation by returning false
     * @param younityException
     * @return true if propagation of the mapped error should continue
     */
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        return true;
    }

    /**
     * Only the top of the chain, where no linker is set, records its enclosing class name on the
     * error info before mapping, so the recorded context is that of the outermost callback. A
     * rejected exception is logged and printed but goes no further.
     */
    public void onError(YounityCallbackException younityException) {
        if (interceptAndAnalyzeError(younityException)) {
            if (upperLevelLinker != null) {
                upperLevelLinker.propagateError(younityException);
            } else {
                ErrorInfo errorInfo = younityException.addInfo();
                errorInfo.contextClassName = getClass().getEnclosingClass().getName();
                YounityErrorMapper.performMappedAction(younityException);
            }
        }
        else {
            Log.e(getClass().getName()+"onError", "The following error was stopped from propagating in the class " + getClass().getEnclosingClass() + ":");
            younityException.printDetails();
        }
    }

    public final void beginErrorPropagationPreUseCase(Class contextClass, MappedUseCaseError error, ArrayMap<String, Object> optionalPreUseCaseParameterBundle) {
        upperLevelLinker.beginErrorPropagation(contextClass, error, optionalPreUseCaseParameterBundle);
    }

    public final void beginErrorPropagationPreUseCase(Class contextClass, MappedUseCaseError error, Throwable cause, ArrayMap<String, Object> optionalPreUseCaseParameterBundle) {
        upperLevelLinker.beginErrorPropagation(contextClass, error, cause, optionalPreUseCaseParameterBundle);
    }
}
