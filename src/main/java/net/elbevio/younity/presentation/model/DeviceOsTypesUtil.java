/*
 * Maps device and OS type codes, as ints or enums, to string resource IDs, drawable IDs and
 * display labels. Each int overload converts its argument through the enum's valueOf(int) and
 * delegates to the enum overload, so each mapping is written once. getCombinedTypeString resolves
 * the OS and device strings through the application context and handles iPhone and iPad as special
 * cases. getCombinedTypeIconRes chooses an icon from the OS type.
 */
package net.elbevio.younity.presentation.model;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.DeviceType;
import net.elbevio.younity.data.entity.serializable.OsType;

public class DeviceOsTypesUtil {
    /**
     * The private constructor stops instantiation, since the class only has static methods.
     */
    private DeviceOsTypesUtil(){}

    public static boolean isDeviceServerCapable(int deviceType) {
        return isDeviceServerCapable(DeviceType.valueOf(deviceType));
    }

    /**
     * Returns true only for LAPTOP, DESKTOP, SERVER and BACKUP. PHONE, TABLET and every other
     * value fall through to false.
     */
    public static boolean isDeviceServerCapable(DeviceType deviceType) {
        switch (deviceType) {
            case LAPTOP:
            case DESKTOP:
            case SERVER:
            case BACKUP:
                return true;
        }
        return false;
    }

    public static int getDeviceStringRes(int deviceType) {
        return getDeviceStringRes(DeviceType.valueOf(deviceType));
    }

    /**
     * Any device type without its own case maps to the unknown string.
     */
    public static int getDeviceStringRes(DeviceType deviceType) {
        int deviceStringId;
        switch (deviceType) {
            case LAPTOP: deviceStringId = R.string.device_type_laptop; break;
            case DESKTOP: deviceStringId = R.string.device_type_desktop; break;
            case SERVER: deviceStringId = R.string.device_type_server; break;
            case BACKUP: deviceStringId = R.string.device_type_backup; break;
            case PHONE: deviceStringId = R.string.device_type_phone; break;
            case TABLET: deviceStringId = R.string.device_type_tablet; break;
            default: deviceStringId = R.string.device_type_unknown;
        }
        return deviceStringId;
    }

    public static int getOsTypeStringRes(int osType) {
        return getOsTypeStringRes(OsType.valueOf(osType));
    }

    /**
     * Any OS type without its own case maps to the unknown string.
     */
    public static int getOsTypeStringRes(OsType osType) {
        int osTypeStringId;

        switch (osType) {

            case OSX: osTypeStringId = R.string.os_type_osx; break;
            case WINDOWS: osTypeStringId = R.string.os_type_windows; break;
            case LINUX: osTypeStringId = R.string.os_type_linux; break;
            case IOS: osTypeStringId = R.string.os_type_ios; break;
            case ANDROID: osTypeStringId = R.string.os_type_android; break;
            default: osTypeStringId = R.string.os_type_unknown;
        }
        return osTypeStringId;
    }

    public static String getCombinedTypeString(int osType, int deviceType){
        return getCombinedTypeString(OsType.valueOf(osType),DeviceType.valueOf(deviceType));
    }

    /**
     * For example, IOS with PHONE yields only the iPhone string, and IOS with TABLET yields only
     * the iPad string. ANDROID with TABLET yields the Android string, a space and the tablet
     * string. IOS with LAPTOP takes the general branch and yields the iOS string, a space and the
     * laptop string.
     */
    public static String getCombinedTypeString(OsType osType, DeviceType deviceType) {
        String deviceStringId;
        if(osType == OsType.IOS && deviceType == DeviceType.PHONE){
            deviceStringId = YounityApplication.getAppContext().getString(R.string.device_type_iphone);
        }
        else if(osType == OsType.IOS && deviceType == DeviceType.TABLET){
            deviceStringId = YounityApplication.getAppContext().getString(R.string.device_type_ipad);
        }
        else{
            deviceStringId = YounityApplication.getAppContext().getString(getOsTypeStringRes(osType)) + " " + YounityApplication.getAppContext().getString(getDeviceStringRes(deviceType));
        }
        return deviceStringId;
    }

    public static int getCombinedTypeIconRes(int osType, int deviceType){
        return getCombinedTypeIconRes(OsType.valueOf(osType),DeviceType.valueOf(deviceType));
    }

    /**
     * The device type is read only under IOS, and that inner switch has only a default, so every
     * iOS device type gets the Apple icon. OSX also gets the Apple icon, while LINUX and any
     * unlisted OS get the warning icon.
     */
    public static int getCombinedTypeIconRes(OsType osType, DeviceType deviceType) {
        int deviceIconRes;
        switch (osType) {
            case OSX: deviceIconRes = R.drawable.vect_ic_device_apple;break;
            case WINDOWS: deviceIconRes = R.drawable.vect_ic_device_windows;break;
            case LINUX: deviceIconRes = R.drawable.vect_ic_warning;break;
            case IOS:
                switch (deviceType) {
                    default: deviceIconRes = R.drawable.vect_ic_device_apple;
                }
                break;
            case ANDROID: deviceIconRes = R.drawable.vect_ic_device_android;break;
            default: deviceIconRes = R.drawable.vect_ic_warning;
        }
        return deviceIconRes;
    }

}
