/*
 * A titled settings row whose secondary text is computed on demand by an InfoTextPopulator from
 * the shared MiscellaneousSettingsData. Without a click type the row is not a link and
 * settingsClickType stays null; with one, isLink is true. The int forms resolve a string resource
 * id and delegate to the matching String form.
 */
package net.elbevio.younity.presentation.view.fragment.settings.settings_models;

import net.elbevio.younity.YounityApplication;

public class GenericSettingsItem extends SettingsItem
{
	/**
	 * Lets each row derive its text from whichever fields of the data it needs.
	 */
	public interface InfoTextPopulator
	{
		public String populateInfoText(MiscellaneousSettingsData miscellaneousSettingsData);
	}

	public boolean isLink;
	public String titleText;
	public SettingsClickType settingsClickType;
	public InfoTextPopulator infoTextPopulator;

	public GenericSettingsItem(String titleText, InfoTextPopulator infoTextPopulator)
	{
		this.titleText = titleText;
		this.isLink = false;
		this.infoTextPopulator = infoTextPopulator;
	}

	public GenericSettingsItem(String titleText, SettingsClickType settingsClickType, InfoTextPopulator infoTextPopulator)
	{
		this.titleText = titleText;
		this.isLink = true;
		this.settingsClickType = settingsClickType;
		this.infoTextPopulator = infoTextPopulator;
	}

	public GenericSettingsItem(int titleText, InfoTextPopulator infoTextPopulator)
	{
		this(YounityApplication.getAppContext().getString(titleText), infoTextPopulator);
	}

	public GenericSettingsItem(int titleText, SettingsClickType settingsClickType, InfoTextPopulator infoTextPopulator)
	{
		this(YounityApplication.getAppContext().getString(titleText), settingsClickType, infoTextPopulator);
	}

	@Override
	public SettingsItemType getItemType()
	{
		return SettingsItemType.GENERIC_ITEM;
	}
}
