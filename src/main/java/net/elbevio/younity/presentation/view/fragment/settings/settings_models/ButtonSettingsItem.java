/*
 * A settings row holding a button label and the click type that says which action the button
 * triggers; getItemType reports BUTTON.
 */
package net.elbevio.younity.presentation.view.fragment.settings.settings_models;

import net.elbevio.younity.YounityApplication;

public class ButtonSettingsItem extends SettingsItem
{
	public String buttonText;
	public SettingsClickType settingsClickType;
	
	public ButtonSettingsItem(String buttonText, SettingsClickType settingsClickType)
	{
		this.buttonText = buttonText;
		this.settingsClickType = settingsClickType;
	}
	
	/**
	 * Resolves a string resource id through the application context, which must exist before this
	 * runs.
	 */
	public ButtonSettingsItem(int buttonText, SettingsClickType settingsClickType)
	{
		this(YounityApplication.getAppContext().getString(buttonText), settingsClickType);
	}

	@Override
	public SettingsItemType getItemType()
	{
		return SettingsItemType.BUTTON;
	}
}
