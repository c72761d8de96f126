/*
 * Holds the title text view of a settings category header and fills it with the bound header
 * item's text.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.CategoryHeaderSettingsItem;

/**
 * The header item view holder for the settings RecyclerView
 */
public class SettingsHeaderHolder extends RecyclerView.ViewHolder {
    public TextView header_title_tv;

    public SettingsHeaderHolder(View itemView) {
        super(itemView);
        // The view is found once at construction, so each bind only sets text and does not search
        // the view hierarchy again.
        header_title_tv = (TextView) itemView.findViewById(R.id.header_title_tv);
    }

    public void bindHeader(CategoryHeaderSettingsItem headerItem) {
        header_title_tv.setText(headerItem.headerText);
    }
}
