/*
 * Base for settings list rows; each subclass reports a SettingsItemType with a fixed int value.
 */
package net.elbevio.younity.presentation.view.fragment.settings.settings_models;

public abstract class SettingsItem
{
	public enum SettingsItemType
	{
		HEADER(0),
		GENERIC_ITEM(1),
		BUTTON(2);

		private int value;

		private SettingsItemType(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		/**
		 * Inverse of getValue: 0, 1 and 2 map back to their constants, and any other int gives
		 * null.
		 */
		public static SettingsItemType valueOf(int value)
		{
			switch (value)
			{
				case 0:
					return HEADER;
				case 1:
					return GENERIC_ITEM;
				case 2:
					return BUTTON;
				default:
					return null;
			}
		}
	}
	public abstract SettingsItemType getItemType();
}
