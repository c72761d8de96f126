/*
 * Shows one settings button and passes its clicks to a settings-fragment listener. The constructor
 * looks up the button once. bindButton runs each time the holder is reused, setting the label and
 * the click handler for the bound item.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.settings_models.ButtonSettingsItem;

/**
 * The view holder for a settings button
 */
public class SettingsButtonHolder extends RecyclerView.ViewHolder {
    protected Button btn;

    //reference to the listener to trigger callbacks while bound to host activity
    protected SettingsFragment.SettingsFragmentClickListener settingsClickListener;

    /**
     * The listener is fixed at construction and is used by every item this holder later binds.
     */
    public SettingsButtonHolder(View itemView, SettingsFragment.SettingsFragmentClickListener settingsClickListener) {
        super(itemView);
        this.settingsClickListener = settingsClickListener;
        btn = (Button) itemView.findViewById(R.id.btn);
    }

    public void bindButton(final ButtonSettingsItem buttonSettingsItem) {
        btn.setText(buttonSettingsItem.buttonText);
        // A new listener is set on each bind and replaces the previous one, so a recycled holder
        // never reports the click type of an item it showed before.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsClickListener.onSettingsItemClicked(buttonSettingsItem.settingsClickType);
            }
        });
    }
}
