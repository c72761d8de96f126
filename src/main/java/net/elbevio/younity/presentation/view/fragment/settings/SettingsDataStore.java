/*
 * Stores the app's user settings as booleans in one private SharedPreferences file, opened once in
 * the constructor and shared by every getter and setter. Each setter writes one key through an
 * editor and apply(), which updates the in-memory values at once and writes to disk in the
 * background. A key that was never written reads as its getter's default, so clearing the file
 * returns every setting to those defaults.
 */
package net.elbevio.younity.presentation.view.fragment.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsDataStore
{
	public static final String PREFS_NAME = "SettingsPrefFile";
	public static final int DEFAULT_BITRATE = 128;
	public static final int HIGH_BITRATE = 320;
	
	private static final String SMARTSTREAMING_SETTING_KEY = "SMARTSTREAMING_SETTING_KEY";
	private static final String PAYWALL_OVERRIDE_KEY = "PAYWALL_OVERRIDE_KEY";
	private static final String USE_PAYWALL_OVERRIDE_KEY = "USE_PAYWALL_OVERRIDE_KEY";
	private static final String IS_ASCENDING_DEFAULT_KEY = "IS_ASCENDING_DEFAULT_KEY";
	private static final String IS_FOLDERS_FIRST_DEFAULT_KEY = "IS_FOLDERS_FIRST_DEFAULT_KEY";
	private static final String IS_ALPHABETICAL_DEFAULT_KEY = "IS_ALPHABETICAL_DEFAULT_KEY";
	
	private final SharedPreferences sharedPreferences;

	public SettingsDataStore(Context applicationContext)
	{
		// Private mode, so only this app can read the file.
		this.sharedPreferences = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Removes all keys at once; afterwards isAscendingDefault and isAlphabeticalDefault read true
	 * and the other getters read false.
	 */
	public void clearSettingsDataStore()
	{
		SharedPreferences.Editor settings = sharedPreferences.edit();
		settings.clear();
		settings.apply();
	}

	public void setSmartStreamingSetting(boolean doBestQuality)
	{
		// The XOR is true only when the stored value differs from the new one, so an unchanged
		// value causes no write; for example, with nothing stored the getter reads false, so
		// passing false leaves the key absent and passing true writes it.
		if(getSmartStreamingSetting() ^ doBestQuality)
		{
			SharedPreferences.Editor settings = sharedPreferences.edit();
			settings.putBoolean(SMARTSTREAMING_SETTING_KEY, doBestQuality);
			settings.apply();
		}
	}

	public boolean getSmartStreamingSetting()
	{
		return sharedPreferences.getBoolean(SMARTSTREAMING_SETTING_KEY, false);
	}
	
	public boolean getDebugPaywallOverride()
	{
		return sharedPreferences.getBoolean(PAYWALL_OVERRIDE_KEY, false);
	}
	
	public void setDebugPaywallOverride(boolean isPremiumAccount)
	{
		SharedPreferences.Editor settings = sharedPreferences.edit();
		settings.putBoolean(PAYWALL_OVERRIDE_KEY, isPremiumAccount);
		settings.apply();
	}
	
	public boolean getDebugUsePaywallOverride()
	{
		return sharedPreferences.getBoolean(USE_PAYWALL_OVERRIDE_KEY, false);
	}
	
	public void setDebugUsePaywallOverride(boolean isToUse)
	{
		SharedPreferences.Editor settings = sharedPreferences.edit();
		settings.putBoolean(USE_PAYWALL_OVERRIDE_KEY, isToUse);
		settings.apply();
	}
	
	/**
	 * Reads true when never set, as does isAlphabeticalDefault, while isFoldersFirstDefault reads
	 * false.
	 */
	public boolean isAscendingDefault()
	{
		return this.sharedPreferences.getBoolean(IS_ASCENDING_DEFAULT_KEY, true);
	}
	
	public void setAscendingDefault(boolean isToUse)
	{
		SharedPreferences.Editor settings = this.sharedPreferences.edit();
		settings.putBoolean(IS_ASCENDING_DEFAULT_KEY, isToUse);
		settings.apply();
	}
	
	public boolean isFoldersFirstDefault()
	{
		return this.sharedPreferences.getBoolean(IS_FOLDERS_FIRST_DEFAULT_KEY, false);
	}
	
	public void setFoldersFirstDefault(boolean isToUse)
	{
		SharedPreferences.Editor settings = this.sharedPreferences.edit();
		settings.putBoolean(IS_FOLDERS_FIRST_DEFAULT_KEY, isToUse);
		settings.apply();
	}
	
	public boolean isAlphabeticalDefault()
	{
		return this.sharedPreferences.getBoolean(IS_ALPHABETICAL_DEFAULT_KEY, true);
	}
	
	public void setAlphabeticalDefault(boolean isToUse)
	{
		SharedPreferences.Editor settings = this.sharedPreferences.edit();
		settings.putBoolean(IS_ALPHABETICAL_DEFAULT_KEY, isToUse);
		settings.apply();
	}
}
