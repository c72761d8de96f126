/*
 * A section header row holding only its text; the int constructor resolves a string resource id
 * through the application context, and getItemType reports HEADER.
 */
package net.elbevio.younity.presentation.view.fragment.settings.settings_models;

import net.elbevio.younity.YounityApplication;

public class CategoryHeaderSettingsItem extends SettingsItem
{
	public String headerText;
	
	public CategoryHeaderSettingsItem(String headerText)
	{
		this.headerText = headerText;
	}
	
	public CategoryHeaderSettingsItem(int headerText)
	{
		this(YounityApplication.getAppContext().getString(headerText));
	}

	@Override
	public SettingsItemType getItemType()
	{
		return SettingsItemType.HEADER;
	}
}
