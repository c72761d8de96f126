/*
 * Actions a button or link settings row can trigger when clicked.
 */
package net.elbevio.younity.presentation.view.fragment.settings.settings_models;

public enum SettingsClickType
{
	SUBSCRIPTION,
	ABOUT,
	CHANGE_NAME,
	CHANGE_PASSWORD,
	STREAMING_QUALITY,
	SEND_LOGS,
	DEVELOPER_SETTINGS,
	UNREGISTER
}
