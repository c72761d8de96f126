package net.elbevio.younity.presentation.model;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.Locale;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.net.model.CoreDeviceSpec;

/**
 * Describes this phone for registration and login. The constructor fills the cheap values; the
 * name, id, rooted flag and advertising id are filled by generateNonTrivialVariables, which blocks
 * on the advertising id service and so must not run on the main thread.
 */
public class DeviceSpec {

    /**
     * Usual places of an su binary or the Superuser app. Any one of them existing marks the device
     * rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    private final Context context;
    private final AndroidDeviceType deviceType;
    private final String softwareVersion;
    private final String hardwareVersion;
    private final String language;
    /**
     * Locale.toString, e.g. "en_US", while language holds only "en".
     */
    private final String local;

    /**
     * These four stay null or false until generateNonTrivialVariables runs.
     */
    private String deviceName;
    private String deviceId;
    private String advertisingId;
    private boolean deviceRooted;

    public DeviceSpec(Context context) {
        // The application context is kept, so a spec held for long does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        this.deviceType = isTablet(context) ? AndroidDeviceType.TABLET : AndroidDeviceType.PHONE;
        this.softwareVersion = Build.VERSION.RELEASE;
        this.hardwareVersion = Build.MODEL;
        this.language = Locale.getDefault().getLanguage();
        this.local = Locale.getDefault().toString();
    }

    public void generateNonTrivialVariables() {
        deviceName = generateDeviceName();
        deviceRooted = determineDeviceRooted();
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Reset first, so a failed lookup leaves null rather than an id from an earlier call.
        advertisingId = null;
        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // No id is sent when the user limits ad tracking.
            advertisingId = idInfo.isLimitAdTrackingEnabled() ? null : idInfo.getId();
        } catch (Exception e) {
            // Any failure leaves the advertising id null; the name, rooted flag and device id are
            // already set.
            Logger.e("DeviceSpec#generateNonTrivialVariables", "Exception getting the android advertising ID.", e);
        }
    }

    /**
     * The manufacturer and model, e.g. "Samsung SM-G930F"; the manufacturer is left out when the
     * model already starts with it.
     */
    public static String generateDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // Compared with Locale.US so the phone's own locale cannot change the match. Manufacturer
        // "Google" with model "google Pixel" gives "Google Pixel". An empty manufacturer always
        // matches, so the model stands alone.
        String name = model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))
                ? model : manufacturer + " " + model;
        // Drops the space left by an empty model: "lge " becomes "lge", then "Lge".
        name = name.trim();
        // Both values empty give an empty name; charAt(0) would throw on it.
        if (name.isEmpty()) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        // screenLayout packs several fields; the mask keeps only the size, which rises from small
        // through normal and large to xlarge.
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Remaining charge in percent, or -1 when the system reports no battery.
     */
    public static float getBatteryLevel(Context context) {
        // Registering a null receiver for this sticky broadcast only returns its last value;
        // nothing stays registered.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) {
            return -1f;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras come back as -1, and a zero scale would divide by zero. Level 45 on scale
        // 200 gives 22.5.
        if (level < 0 || scale <= 0) {
            return -1f;
        }
        return level * 100f / scale;
    }

    /**
     * A build signed with test keys or an su binary in a usual place counts as rooted.
     */
    public static boolean determineDeviceRooted() {
        // Build.TAGS can be null, hence the check.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The part of this spec that is sent and saved with a login or registration.
     */
    public CoreDeviceSpec extractCoreDeviceSpec() {
        // Call after generateNonTrivialVariables, or the name and advertising id are null and
        // rooted is false.
        return new CoreDeviceSpec(deviceName, advertisingId, language, local, deviceRooted);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isDeviceRooted() {
        return deviceRooted;
    }

    public AndroidDeviceType getDeviceType() {
        return deviceType;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocal() {
        return local;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
