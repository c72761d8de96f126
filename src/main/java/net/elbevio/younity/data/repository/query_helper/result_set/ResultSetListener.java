/*
 * Callback for changes to a whole result set or to the listed positions in it.
 */
package net.elbevio.younity.data.repository.query_helper.result_set;

import java.util.List;

public interface ResultSetListener {
    public void onCompleteSetChange();
    public void onPositionSpecificChange(List<Integer> affectedPositions);
}
