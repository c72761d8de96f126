/*
 * Base type for the music category adapters that search over FileWrapper items. It only passes the
 * layout type and fragment listener to the searchable adapter.
 */
package net.elbevio.younity.presentation.view.adapters.music;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.AbstractSearchableAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public abstract class AbstractMusicFileAdapter extends AbstractSearchableAdapter<FileWrapper> {
    public AbstractMusicFileAdapter(int layoutType,
                                    FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }
}
