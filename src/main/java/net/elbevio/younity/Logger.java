package net.elbevio.younity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.elbevio.younity.presentation.model.DeviceSpec;

import org.slf4j.LoggerFactory;

/**
 * Static facade over one SLF4J logger. Every level method splits its text into pieces of at most
 * MAX_LOG_CHAR_SIZE characters, so no single logcat line gets cut off.
 */
public class Logger {
	public static final String APP_TAG = "YOUNITY";
	public static final String APP_TAG_CONTINUE_LOG = APP_TAG + " (CONTINUED LOG)";
	public static final int MAX_LOG_CHAR_SIZE = 4000;
	private static final String logFileDirectoryName = "logs";
	private static org.slf4j.Logger fileLogger = LoggerFactory.getLogger(Logger.class);

	/**
	 * Logs an error to the console/logcat with a tag of APP_TAG. Filters the appropriate logs to be saved to file when archived.
	 * 
	 * @param classMethod should represent the class and method the log occurred in.
	 * @param logcatMessage should represent the message that needs to be logged.
	 */
	public static void e(String classMethod, String logcatMessage) {
		configureAndLogMessage(LOGCAT_LOGGING_OPTION.ERROR, classMethod, logcatMessage);
	}

	/**
	 * Logs an debug-error to the console/logcat with a tag of APP_TAG. Filters the appropriate logs to be saved to file when archived.
	 * 
	 * @param classMethod should represent the class and method the log occurred in.
	 * @param logcatMessage should represent the message that needs to be logged.
	 */
	public static void d(String classMethod, String logcatMessage) {
		configureAndLogMessage(LOGCAT_LOGGING_OPTION.DEBUG, classMethod, logcatMessage);
	}

	/**
	 * Logs an warning-error to the console/logcat with a tag of APP_TAG. Filters the appropriate logs to be saved to file when archived.
	 * 
	 * @param classMethod should represent the class and method the log occurred in.
	 * @param logcatMessage should represent the message that needs to be logged.
	 */
	public static void w(String classMethod, String logcatMessage) {
		configureAndLogMessage(LOGCAT_LOGGING_OPTION.WARNING, classMethod, logcatMessage);
	}

	/**
	 * Logs an info-error to the console/logcat with a tag of APP_TAG. Filters the appropriate logs to be saved to file when archived.
	 * 
	 * @param classMethod should represent the class and method the log occurred in.
	 * @param logcatMessage should represent the message that needs to be logged.
	 */
	public static void i(String classMethod, String logcatMessage) {
		configureAndLogMessage(LOGCAT_LOGGING_OPTION.INFO, classMethod, logcatMessage);
	}

	/**
	 * Logs an verbose-error to the console/logcat with a tag of APP_TAG. Filters the appropriate logs to be saved to file when archived.
	 * 
	 * @param classMethod should represent the class and method the log occurred in.
	 * @param logcatMessage should represent the message that needs to be logged.
	 */
	public static void v(String classMethod, String logcatMessage) {
		configureAndLogMessage(LOGCAT_LOGGING_OPTION.VERBOSE, classMethod, logcatMessage);
	}

	/**
	 * Junk log; intentionally does nothing.
	 */
	public static void j(String message) {
	}

	/**
	 * Junk log; intentionally does nothing.
	 */
	@SuppressWarnings("unused")
	public static void j(String classMethod, String message) {
	}

	private enum LOGCAT_LOGGING_OPTION {ERROR, DEBUG, INFO, VERBOSE, WARNING, JUNK}


	private static void configureAndLogMessage(LOGCAT_LOGGING_OPTION logOption, String classMethod,
											   String logcatMessage) {
		// A null classMethod logs the message without a prefix. A null logcatMessage still logs,
		// as the text "null".
		String temp;
		if (classMethod == null) {
			temp = logcatMessage;
		} else {
			temp = classMethod.concat(": ") + logcatMessage;
		}
		// Text of exactly 4000 characters goes out as one line. Text of 4001 characters goes out
		// as two lines: 4000 characters, then 1.
		if (temp.length() <= MAX_LOG_CHAR_SIZE) {
			// Print log data to console
			logMessage(logOption, APP_TAG, temp);
		} else {
			// Print chunks of log data to console
			int startIndex = 0;
			while (startIndex < temp.length()) {
				String tag;
				// Get the end index within allowable character limit
				int endIndex = startIndex == 0 ? startIndex + MAX_LOG_CHAR_SIZE : Math
						.min(startIndex + MAX_LOG_CHAR_SIZE, temp.length());

				// Only the first chunk carries APP_TAG. Every later chunk carries
				// APP_TAG_CONTINUE_LOG, so split messages can be put back together from the log.
				if (startIndex == 0)
					tag = APP_TAG;
				else
					tag = APP_TAG_CONTINUE_LOG;

				logMessage(logOption, tag, temp.substring(startIndex, endIndex));

				// Update start index to beginning of new section
				startIndex = endIndex;
			}
		}
	}

	/**
	 * Maps each level to an SLF4J call. VERBOSE goes to trace and JUNK goes to debug. Each line is
	 * prefixed with the tag and a space.
	 */
	private static void logMessage(LOGCAT_LOGGING_OPTION logOption, String tag, String temp) {
		switch (logOption) {
			case ERROR:
				fileLogger.error(tag.concat(" ").concat(temp));
			 	break;
			case WARNING:
				fileLogger.warn(tag.concat(" ").concat(temp));
				break;
			case DEBUG:
				fileLogger.debug(tag.concat(" ").concat(temp));
				break;
			case INFO:
				fileLogger.info(tag.concat(" ").concat(temp));
				break;
			case VERBOSE:
				fileLogger.trace(tag.concat(" ").concat(temp));
				break;
			case JUNK:
				fileLogger.debug(tag.concat(" ").concat(temp));
				break;
		}
	}

	/**
	 * Logs an error to the console/logcat with a tag of APP_TAG and prints the provided Stack trace. Filters the appropriate logs to be saved to
	 * file when archived.
	 * 
	 * @param classMethod should represent the class and method the log occurred in.
	 * @param logcatMessage should represent the message that needs to be logged.
	 * @param e Stack trace of the exception
	 */
	@SuppressWarnings("SameParameterValue")
	public static void e(String classMethod, String logcatMessage, Throwable e) {

		// Unlike the two-argument overload, this one has no null check, so a null classMethod
		// throws NullPointerException.
		String temp = classMethod.concat(": ") + logcatMessage;

		if (temp.length() <= MAX_LOG_CHAR_SIZE) {
			// Print log data to console
			fileLogger.error(APP_TAG.concat(" ").concat(temp).concat("\n"), e);
		} else {
			// Print chunks of log data to console
			int startIndex = 0;
			while (startIndex < temp.length()) {
				String tag;
				// Get the end index within allowable character limit
				int endIndex = startIndex == 0 ? startIndex + MAX_LOG_CHAR_SIZE : Math.min(startIndex
						+ MAX_LOG_CHAR_SIZE, temp.length());

				if (startIndex == 0)
					tag = APP_TAG;
				else
					tag = APP_TAG_CONTINUE_LOG;
				// The throwable is passed with every chunk, so a long message prints its stack
				// trace once per chunk.
				fileLogger.error(tag.concat(" ").concat(temp.substring(startIndex, endIndex)), e);

				// Update start index to beginning of new section
				startIndex = endIndex;
			}
		}
	}

	/**
	 * The authority passed is the package name. It must match the FileProvider authority declared
	 * for the app, or getUriForFile throws IllegalArgumentException.
	 */
	public static Uri getLogZipArchiveUri(Context context) throws IOException {
		File zipArchive = getLogZipArchiveFile(context);
		return FileProvider.getUriForFile(context, context.getPackageName(), zipArchive);
	}

	/**
	 * Compresses/archives all log files, together with a device info file.
	 * 
	 * @param context - Context used to retrieve the correct names from the source folder and path to the new zip archive.
	 * @return - The log archive file that was created.
	 * @throws IOException
	 */
	public static File getLogZipArchiveFile(Context context) throws IOException {
		// Builds the zip from every file in files/logs. The archive itself is written into that
		// same folder.
		String zipLocation = "logsArchive.zip";
		String path = context.getFilesDir() + File.separator + logFileDirectoryName + File.separator;
		// Writes DeviceInfo.txt before listing the folder, so the fresh file ends up in the
		// archive.
		makeDeviceInfoFile(path, context);
		// The false flag truncates any earlier archive, so its old entries are dropped.
		FileOutputStream dest = new FileOutputStream(path + zipLocation, false);
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
		byte data[] = new byte[100000];

		File directory = new File(path);
		// listFiles returns null if the folder is missing, which makes the loop below throw
		// NullPointerException.
		File[] files = directory.listFiles();
		for (File file : files) {
			// Skips the archive that is being written, so it never tries to zip itself.
			if (!file.getName().equals(zipLocation)) {
				FileInputStream fi = new FileInputStream(file);
				BufferedInputStream origin = new BufferedInputStream(fi, 100000);

				ZipEntry entry = new ZipEntry(file.getName());
				out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, 100000)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}
		}
		out.close();
		return new File(path + zipLocation);
	}

	/**
	 * Replaces any old DeviceInfo.txt with the current device details.
	 */
	private static void makeDeviceInfoFile(String logDirectoryPath, Context context) throws IOException {
		File deviceInfo = new File(logDirectoryPath, "DeviceInfo.txt");
		if (deviceInfo.exists()) {
			// Opening a PrintWriter on an existing file truncates it to empty. FileWriter without
			// append mode below truncates as well.
			new PrintWriter(deviceInfo).close();
		}
		FileWriter fw = new FileWriter(deviceInfo);
		String deviceInfoTxt = buildDeviceInfoTxt(context);
		fw.append(deviceInfoTxt);
		fw.flush();
		fw.close();
	}

	private static String buildDeviceInfoTxt(Context context) {
		DeviceSpec deviceSpec = new DeviceSpec(context);
		StringBuilder sb = new StringBuilder(450);
		sb.append("Android Version: ").append(deviceSpec.getSoftwareVersion()).append("\n");
		sb.append("Android SDK: ").append(Build.VERSION.SDK_INT).append("\n");
		sb.append("CPU Architecture: ").append(Build.CPU_ABI).append("\n");
		sb.append("Build Type: ").append(Build.TYPE).append("\n");
		sb.append("Build Tags: ").append(Build.TAGS).append("\n");
		sb.append("Hardware Version: ").append(deviceSpec.getHardwareVersion()).append("\n");
		sb.append("Hardware Brand: ").append(Build.BRAND).append("\n");
		sb.append("Hardware Manufacturer: ").append(Build.MANUFACTURER).append("\n");
		sb.append("Hardware Model: ").append(Build.MODEL).append("\n");
		sb.append("Device Product Name: ").append(Build.PRODUCT).append("\n");
		sb.append("Device Name: ").append(Build.DEVICE).append("\n");
		sb.append("Build Id: ").append(Build.DISPLAY).append("\n");
		sb.append("Device Name: ").append(DeviceSpec.generateDeviceName()).append("\n");
		sb.append("Device Type: ").append(deviceSpec.getDeviceType().name()).append("\n");
		sb.append("Device Language: ").append(deviceSpec.getLanguage()).append("\n");
		sb.append("Device Local: ").append(deviceSpec.getLocal()).append("\n");
		sb.append("Battery Level Remaining: ").append(Float.toString(DeviceSpec.getBatteryLevel(context))).append("%").append("\n");
		sb.append("Free Ram: ").append(humanReadableByteCount(CommonUtils.calculateFreeRamInBytes(context))).append("\n");
		sb.append("Device has been Rooted: ").append(Boolean.toString(DeviceSpec.determineDeviceRooted())).append("\n");
		String googlePlayServicesStatus = "Unknown";
		// Any status code not listed below is reported as "Unknown".
		switch (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(YounityApplication.getAppContext())) {
			case ConnectionResult.SERVICE_DISABLED:
				googlePlayServicesStatus = "SERVICE_DISABLED";
				break;
			case ConnectionResult.SERVICE_INVALID:
				googlePlayServicesStatus = "SERVICE_INVALID";
				break;
			case ConnectionResult.SUCCESS:
				googlePlayServicesStatus = "SUCCESS";
				break;
			case ConnectionResult.SERVICE_MISSING:
				googlePlayServicesStatus = "SERVICE_MISSING";
				break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
				googlePlayServicesStatus = "SERVICE_VERSION_UPDATE_REQUIRED";
				break;
			case ConnectionResult.SERVICE_UPDATING:
				googlePlayServicesStatus = "SERVICE_UPDATING";
				break;
		}
		sb.append("Is Google Play Services Available: ").append(googlePlayServicesStatus).append("\n");
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to a localized placeholder if the app's own package info can't be found.
			versionName = context.getString(R.string.unknown_title);
		}
		sb.append("App Version: ").append(versionName).append("\n");
		return sb.toString();
	}

	/**
	 * Formats a byte count with binary units. For example, 1536 gives exp 1 and prints "1.5 KiB".
	 * Values under 1024 print as plain bytes, e.g. "512 B".
	 */
	private static String humanReadableByteCount(long bytes) {
		int unit = 1024;
		if (bytes < unit)
			return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		// exp runs from 1 to 6 for a positive long, which is within the range of "KMGTPE".
		String pre = ("KMGTPE").charAt(exp - 1) + "i";
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
}
