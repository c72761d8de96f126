/*
 * Contract for the parentless home folder lookup: callers subclass Callback to receive the folder
 * list and inherit the error path from PropagatableErrorCallback.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import java.util.List;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetParentlessHomeFoldersUseCaseInterface {

    public static abstract class Callback extends PropagatableErrorCallback {

        public abstract void onParentlessHomeFoldersReceived(List<FileWrapper> files);

    }

    void executeDefaultEnvironment(Callback callback);


}
