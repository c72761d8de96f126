/*
 * Declares one method that compares a file wrapper with a photo item wrapper and returns an int,
 * letting the two types be ordered together.
 */
package net.elbevio.younity.data.repository.query_helper.sorting;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;

public interface FilePhotoItemComparator {
    public int compare(FileWrapper file, PhotoItemWrapper photoItem);
}
