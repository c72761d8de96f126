package net.elbevio.younity.presentation.view.component;

import android.content.Context;

/**
 * List divider for the given orientation (0 horizontal, 1 vertical, as in LinearLayoutManager),
 * drawn with the theme's list divider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
