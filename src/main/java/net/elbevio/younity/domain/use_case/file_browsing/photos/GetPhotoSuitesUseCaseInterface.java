/*
 * Declares how to request photo suites: pass a callback, which later receives the suite wrappers
 * as a plain list, or an error through its error-callback base.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import java.util.List;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetPhotoSuitesUseCaseInterface {

    public abstract void executeDefaultEnvironment(Callback callback);

    public abstract static class Callback extends PropagatableErrorCallback {
        public abstract void onPhotoSuiteResultSetRetrieved(List<PhotoItemWrapper> photoItems);
    }
}
