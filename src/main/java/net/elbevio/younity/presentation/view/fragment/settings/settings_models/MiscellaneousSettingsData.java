/*
 * Collects user name and id, app version and disk usage as they arrive. A null or unchanged value
 * marks that part as received but keeps the old value and raises no change flag.
 */
package net.elbevio.younity.presentation.view.fragment.settings.settings_models;

public class MiscellaneousSettingsData
{
	public String fullName;
	public String userId;
	public String appVersion;
	public String diskUsage;
	
	private boolean userDataInit = false;
	private boolean appVersionInit = false;
	private boolean diskUsageInit = false;
	
	private boolean firstInit = true;
	private boolean newData = false;
	
	public void presentUserData(String fullName, String userId)
	{
		userDataInit = true;
		if (fullName != null && !fullName.equals(this.fullName))
		{
			this.fullName = fullName;
			newData = true;
		}
		if (userId != null && !userId.equals(this.userId))
		{
			this.userId = userId;
			newData = true;
		}
	}
	
	public void presentAppVersion(String version)
	{
		appVersionInit = true;
		if (version != null && !version.equals(this.appVersion))
		{
			this.appVersion = version;
			newData = true;
		}
	}

	public void presentDiskUsage(String diskUsage)
	{
		diskUsageInit = true;
		if (diskUsage != null && !diskUsage.equals(this.diskUsage))
		{
			this.diskUsage = diskUsage;
			newData = true;
		}
	}

	/**
	 * False until all three present methods have run, then true; after that, true once per batch
	 * of changes. Changes made before that first true stay flagged, so the next call is true too.
	 */
	public boolean shouldRefreshData()
	{
		boolean shouldRefresh = false;
		if (firstInit)
		{
			firstInit = !(userDataInit && appVersionInit && diskUsageInit);
			shouldRefresh = !firstInit;
		}
		else if (newData)
		{
			newData = false;
			shouldRefresh = true;
		}
		return shouldRefresh;
	}
}
