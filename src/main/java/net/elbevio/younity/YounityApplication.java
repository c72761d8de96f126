/*
 * An Application subclass that, on process start, sets up the app's shared singletons and exposes
 * them through static getters. onCreate opens the database session first, then builds the
 * dependency-injection components that need it, then static managers, image caching and analytics,
 * and starts background startup tasks last. Non-release builds also enable StrictMode logging,
 * full logging for com.amazonaws and an error-coverage check. A failed security provider install
 * is recorded in public static fields. The static getters return null until onCreate has assigned
 * their fields.
 */
package net.elbevio.younity;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import greendao.DaoMaster;
import greendao.DaoSession;

import io.fabric.sdk.android.Fabric;

import java.util.logging.Level;

import net.elbevio.younity.analytics.AnalyticsHelper;
import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.data.repository.db_helper.MigrationManager;
import net.elbevio.younity.data.repository.db_helper.YounityDbOpenHelper;
import net.elbevio.younity.error.YounityErrorMapper;
import net.elbevio.younity.presentation.di.component.ApplicationComponent;
import net.elbevio.younity.presentation.di.component.DaggerApplicationComponent;
import net.elbevio.younity.presentation.di.component.DaggerPresentationDomainBridgeComponent;
import net.elbevio.younity.presentation.di.component.PresentationDomainBridgeComponent;
import net.elbevio.younity.presentation.di.module.GreenDaoApplicationModule;
import net.elbevio.younity.presentation.view.activity.RequiredYounityActivity;
import net.elbevio.younity.presentation.view.utils.AppStartupManager;
import net.elbevio.younity.presentation.view.utils.cache.PicassoUtil;

public class YounityApplication extends MultiDexApplication {
	private static MigrationManager migrationManager;
	private static DaoSession daoSession;
	private static PresentationDomainBridgeComponent bridgeComponent;
	private static Application applicationContext;
	/**
	 * Set to true in onCreate only when the provider install throws a repairable exception;
	 * googlePlayServicesError then holds that exception's connection status code.
	 */
	public static boolean showGooglePlayServicesNeedsRepairDialog = false;
	public static int googlePlayServicesError;

	@Override
	public void onCreate() {
		super.onCreate();

		// Setup proper vector image support, this allows for selectors and states
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		
		// Read once and reused for both non-release checks below, so they always agree.
		BuildType type = getBuildType();
		// Must be assigned before the ProviderInstaller call below, which passes getAppContext()
		// instead of this.
		applicationContext = this;
		if(type != BuildType.RELEASE) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork() // or .detectAll() for all detectable problems
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().build());
			java.util.logging.Logger.getLogger("com.amazonaws").setLevel(Level.ALL);
		}

		// Crashlytics init
		Crashlytics crashlyticsKit = new Crashlytics.Builder()
				.core(new CrashlyticsCore.Builder().disabled(false).build())
				.build();

		// Initialize Fabric with the enabled crashlytics.
		Fabric.with(this, crashlyticsKit);

		// Set up the database before the injector, which needs the session
		setupDatabase();

		// Initialize the dependency injection stuff
		initializeInjector();

		// Now setup all the static managers, do not do this elsewhere
		RequiredYounityActivity.initManagers();

		PicassoUtil.setupPicassoInstance();

		AnalyticsHelper.initAnalytics();

		if (type != BuildType.RELEASE) {
			// Now that all the managers are setup, check error coverage
			YounityErrorMapper.checkErrorCoverage();
		}

		// Both failure kinds are caught and logged so startup continues; only the repairable case
		// sets the dialog flag and the error code.
		try {
			ProviderInstaller.installIfNeeded(YounityApplication.getAppContext());
		}
		catch (GooglePlayServicesRepairableException e) {
			Logger.e(getClass().getName() + "#recreateSslContext", "Google play services experienced " +
			"a repairable expection and provider installer will therefore not work.", e);
			showGooglePlayServicesNeedsRepairDialog = true;
			googlePlayServicesError = e.getConnectionStatusCode();
		}
		catch (GooglePlayServicesNotAvailableException e) {
			Logger.e(getClass().getName() + "#recreateSslContext", "Google play services was not " +
			"available and provider installer will therefore not work.", e);
		}

		// Now kick off various background startup checks and services, after everything else
		AppStartupManager appStartupManager = new AppStartupManager();
		// Runs last so the startup tasks find the database, the injector components and the static
		// managers already set up.
		appStartupManager.runTasks();
	}

	/**
	 * The application component wraps the current daoSession, so setupDatabase must run first or
	 * the module receives null; the bridge component is then built on top of it.
	 */
	private void initializeInjector() {
		ApplicationComponent applicationComponent = DaggerApplicationComponent
				.builder()
				.greenDaoApplicationModule(
						new GreenDaoApplicationModule(this, daoSession)).build();
		bridgeComponent = DaggerPresentationDomainBridgeComponent
				.builder()
				.applicationComponent(applicationComponent)
				.build();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install has to run here, before onCreate, so that classes in secondary dex
		// files can be loaded.
		MultiDex.install(this);
	}

	/**
	 * Opens the writable database named "younity-db" and stores the session and the helper's
	 * migration manager in static fields for the getters.
	 */
	private void setupDatabase() {
		YounityDbOpenHelper helper = new YounityDbOpenHelper(this, "younity-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		migrationManager = helper.createMigrationManager();
	}

	public static MigrationManager getMigrationManager() {
		return migrationManager;
	}

	public static DaoSession getDaoSession() {
		return daoSession;
	}

	public static PresentationDomainBridgeComponent getBridgeComponent() {
		return bridgeComponent;
	}

	public static Application getAppContext() {
		return applicationContext;
	}

	/**
	 * Builds a new factory on each call, sharing the static context and session.
	 */
	public static DataStoreFactory getDataStoreFactory() {
		return new DataStoreFactory(applicationContext, daoSession);
	}

	public enum BuildType {
		DEBUG, QA, RELEASE
	}

	/**
	 * Maps BuildConfig.BUILD_TYPE as follows: "debug" gives DEBUG and "qa" gives QA, while any
	 * other value, including null, falls through to RELEASE.
	 */
	public static BuildType getBuildType() {
		String buildType = BuildConfig.BUILD_TYPE;
		BuildType type;
		if(TextUtils.equals(buildType, "debug")) {
			type = BuildType.DEBUG;
		} else if(TextUtils.equals(buildType, "qa")) {
			type = BuildType.QA;
		} else {
			type = BuildType.RELEASE;
		}
		return type;
	}
}
