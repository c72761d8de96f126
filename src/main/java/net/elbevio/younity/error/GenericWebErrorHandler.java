/*
 * Screens an HTTP response header for known status and warning codes. It either starts error
 * propagation through the given callback or throws an exception that the caller must handle.
 * Status 412 and 303 are checked first, and only other statuses fall through to the warning-code
 * check. The method returns true after starting a propagation and false when no code is
 * recognised, so the caller can continue with normal handling.
 */
package net.elbevio.younity.error;

import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.error.exception.RerouteNeededException;
import net.elbevio.younity.error.exception.TokenExpiredException;

public class GenericWebErrorHandler {
    public static boolean screenResponse(YounityHttpResponseHeader responseHeader, PropagatableErrorCallback propagatableErrorCallback, Class contextClass) throws RerouteNeededException, TokenExpiredException {
        boolean handled = true;
        // Example: status 200 with warning 907 starts propagation of DEVICE_REMOVED and returns
        // true, while status 412 with warning 907 reports UPGRADE_REQUIRED and never reads the
        // warning code.
        switch (responseHeader.getStatusCode()) {
            case 412:
                // Propagation goes through the callback's upper linker, so setUpperLevelLinker
                // must have been called on that callback first.
                propagatableErrorCallback.beginErrorPropagationPreUseCase(contextClass, MappedUseCaseError.UPGRADE_REQUIRED, null);
                break;
            case 303:
                String message = "Reroute call "+responseHeader.getStatusCode()+" issued with context class: " + contextClass.getName();
                // Status 303 and warning 901 both end in RerouteNeededException instead of a
                // callback, so the method does not return in those cases.
                throw new RerouteNeededException(message);
            default:
                switch (responseHeader.getWarningCode()) {
                    case 902:
                        propagatableErrorCallback.beginErrorPropagationPreUseCase(contextClass, MappedUseCaseError.UNKNOWN_USER, null);
                        break;
                    case 907:
                        propagatableErrorCallback.beginErrorPropagationPreUseCase(contextClass, MappedUseCaseError.DEVICE_REMOVED, null);
                        break;
                    case 917:
                        propagatableErrorCallback.beginErrorPropagationPreUseCase(contextClass, MappedUseCaseError.DEVICE_NOT_AUTHORIZED, null);
                        break;
                    case 903:
                        // Warning 903 surfaces as TokenExpiredException for the caller to handle,
                        // rather than being mapped to a use case error.
                        throw new TokenExpiredException("Soft login call "+responseHeader.getStatusCode()+" issued with context class: " + contextClass.getName());
                    case 905:
                        propagatableErrorCallback.beginErrorPropagationPreUseCase(contextClass, MappedUseCaseError.ACCOUNT_DISABLED, null);
                        break;
                    case 919:
                        propagatableErrorCallback.beginErrorPropagationPreUseCase(contextClass, MappedUseCaseError.UPGRADE_REQUIRED, null);
                        break;
                    case 901:
                        String message_ = "Reroute call "+responseHeader.getWarningCode()+" issued with context class: " + contextClass.getName();
                        throw new RerouteNeededException(message_);
                    default:
                        handled = false;
                }
        }
        return handled;
    }
}
