package net.elbevio.younity.presentation.view.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Thin divider between the rows of a vertical list, drawn with the theme's list divider.
 */
public class SimpleDividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public SimpleDividerItemDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
    }
}
