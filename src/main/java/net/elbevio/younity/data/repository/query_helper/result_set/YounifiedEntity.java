/*
 * Holds items merged into one entry; displayIndex selects which list element getObjectToDisplay
 * returns as its representative.
 */
package net.elbevio.younity.data.repository.query_helper.result_set;

import java.util.ArrayList;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;

public class YounifiedEntity<T extends MetaDataObjectWrapper> {
    public ArrayList<T> younifiedList;
    public int displayIndex;
    public int uniquelyIdentifiedCount;

    public T getObjectToDisplay() {
        return younifiedList.get(displayIndex);
    }
}
