/*
 * Decides whether a download may start, showing a blocking or warning dialog when needed and
 * otherwise running the caller's proceedCode Runnable. The list and single-item entry points turn
 * files or photo items into a map of unique id to size. The map overload asks the download-info
 * use case which ids already have info and totals only the rest. The long overload then checks
 * free space (unless downloading to cache), connectivity, and the off-Wi-Fi and general size
 * limits. proceedCode runs at once only when no dialog is needed; otherwise it runs only after the
 * user taps continue.
 */
package net.elbevio.younity.presentation.view.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.download.GetUniqueIdToDownloadInfoMapUseCase;
import net.elbevio.younity.domain.use_case.download.GetUniqueIdToDownloadInfoMapUseCaseInterface;
import net.elbevio.younity.presentation.view.FileViewConstants;
import net.elbevio.younity.presentation.view.dialogs.FileTooLargeBlockerDialog;

public class DownloadLimitDialogCheck {

    /**
     * Limits are in binary units, 1024^3 = 1,073,741,824 and 100 * 1024^2 = 104,857,600 bytes,
     * with the cast placed so the product is computed in long.
     */
    public static final long GENERAL_BYTE_TOTAL_WARN_LIMIT = (long)1024*1024*1024; // 1GB
    public static final long NON_WIFI_BYTE_TOTAL_WARN_LIMIT = (long)100*1024*1024; // 100MB

    private final Activity activityContext;
    private FragmentManager fragmentManager;
    /**
     * This is the result of createNewGetUniqueIdToDownloadInfoMapUseCase on the passed use case,
     * not the passed object, and each map check asks it for yet another instance.
     */
    private GetUniqueIdToDownloadInfoMapUseCase downloadCheckUseCase;

    public DownloadLimitDialogCheck(final Activity activityContext, FragmentManager fragmentManager, GetUniqueIdToDownloadInfoMapUseCase downloadCheckUseCase) {
        this.activityContext = activityContext;
        this.fragmentManager = fragmentManager;
        this.downloadCheckUseCase = downloadCheckUseCase.createNewGetUniqueIdToDownloadInfoMapUseCase();
    }

    /**
     * Keying a TreeMap by unique id means a repeated id keeps only the last item's size, so a
     * duplicated file is counted once.
     */
    public void performDialogChecksForFiles(List<FileWrapper> files, boolean downloadingToCache, Runnable proceedCode) {
        Map<String, Long> uniqueIdsToSizes = new TreeMap<>();
        for (FileWrapper file : files) {
            uniqueIdsToSizes.put(file.getUniqueId(), file.size);
        }
        performDialogChecks(uniqueIdsToSizes, downloadingToCache, proceedCode);
    }

    public void performDialogChecksForPhotoItems(List<PhotoItemWrapper> photoItems, boolean downloadingToCache, Runnable proceedCode) {
        Map<String, Long> uniqueIdsToSizes = new TreeMap<>();
        for (PhotoItemWrapper photoItem : photoItems) {
            uniqueIdsToSizes.put(photoItem.getUniqueId(), photoItem.size);
        }
        performDialogChecks(uniqueIdsToSizes, downloadingToCache, proceedCode);
    }

    public void performDialogChecks(FileWrapper file, boolean downloadingToCache, Runnable proceedCode) {
        Map<String, Long> uniqueIdsToSizes = new TreeMap<>();
        uniqueIdsToSizes.put(file.getUniqueId(), file.size);
        performDialogChecks(uniqueIdsToSizes, downloadingToCache, proceedCode);
    }

    public void performDialogChecks(PhotoItemWrapper photoItem, boolean downloadingToCache, Runnable proceedCode) {
        Map<String, Long> uniqueIdsToSizes = new TreeMap<>();
        uniqueIdsToSizes.put(photoItem.getUniqueId(), photoItem.size);
        performDialogChecks(uniqueIdsToSizes, downloadingToCache, proceedCode);
    }

    /**
     * The work is callback-driven: the size total, every dialog and any proceedCode run happen
     * only after the use case reports which ids already have download info.
     */
    public void performDialogChecks(final Map<String, Long> uniqueIdsToSizes, final boolean downloadingToCache, final Runnable proceedCode) {

        downloadCheckUseCase.createNewGetUniqueIdToDownloadInfoMapUseCase().executeDefaultEnvironment(
                new GetUniqueIdToDownloadInfoMapUseCaseInterface.Callback() {

                    @Override
                    public void onDownloadInfoMapRetrieved(HashMap<String, DownloadWrapper> uniqueIdToDownloadInfoMap) {
                        long totalSize = 0;
                        // Only ids missing from the returned map add to the total. For example,
                        // sizes {a: 300, b: 500} with a already present give 500. If every id is
                        // present the total is 0 and proceedCode runs with no checks.
                        for (String uniqueId : uniqueIdsToSizes.keySet()) {
                            if (!uniqueIdToDownloadInfoMap.containsKey(uniqueId)) {
                                totalSize += uniqueIdsToSizes.get(uniqueId);
                            }
                        }
                        performDialogChecks(totalSize, downloadingToCache, proceedCode);
                    }

                }, new ArrayList<>(uniqueIdsToSizes.keySet())
        );
    }

    public void performDialogChecks(final long downloadSizeBytes, final boolean downloadingToCache, final Runnable proceedCode) {
        // A zero total skips every check, connectivity included, and proceeds straight away.
        if (downloadSizeBytes != 0) {

            // The free-space check applies only to downloads into the external downloads
            // directory; cache downloads and a null directory skip it.
            if (!downloadingToCache) {
                final File downloadsDir = FileViewConstants.getExtDownloadsDir();
                if (downloadsDir != null) {

                    final StatFs stat = new StatFs(downloadsDir.getPath());
                    // Block size and available block count are each widened to long before
                    // multiplying, so large volumes do not overflow int.
                    final long bytesAvailable = ((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks());

                    // Too little space ends the check here, with the blocker dialog showing the
                    // available bytes and proceedCode never run.
                    if (bytesAvailable < downloadSizeBytes) {
                        FileTooLargeBlockerDialog dialog = FileTooLargeBlockerDialog.newInstance(bytesAvailable);
                        dialog.show(fragmentManager.beginTransaction(), "errorDialog");
                        return;
                    }
                }
            }

            final ConnectivityManager connManager = (ConnectivityManager)activityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo netInfo = connManager.getActiveNetworkInfo();
            // With no active network, or one that is neither connected nor connecting, only the
            // error dialog below is shown and proceedCode is not run.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {

                final NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // The off-Wi-Fi limit is tested first, so a 2 GB download on mobile data gets only
                // the off-Wi-Fi warning. On Wi-Fi the same size falls through to the 1 GB warning.
                // A total exactly equal to a limit does not warn.
                if (downloadSizeBytes > NON_WIFI_BYTE_TOTAL_WARN_LIMIT && !wifiInfo.isConnected()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

                    builder.setTitle(YounityApplication.getAppContext().getString(R.string.dialog_warn_downloading_title));

                    final String readableBytesDownloadPreview = StringUtils.humanReadableByteCount(downloadSizeBytes, true);
                    final String readableNonWifiDownloadLimit = StringUtils.humanReadableByteCount(NON_WIFI_BYTE_TOTAL_WARN_LIMIT, true);
                    // The limit is formatted first and the download size second, both in SI units.
                    // For example, 150,000,000 bytes reads as "150.0 MB" against a limit shown as
                    // "104.9 MB" (104,857,600 / 1000^2).
                    builder.setMessage(String.format(YounityApplication.getAppContext().getString(R.string.dialog_warn_download_offwifi_message), readableNonWifiDownloadLimit, readableBytesDownloadPreview));

                    builder.setPositiveButton(YounityApplication.getAppContext().getString(R.string.continue_title), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Continue dismisses and then runs proceedCode, while cancel only
                            // dismisses, so the download never starts.
                            proceedCode.run();
                        }
                    });
                    builder.setNegativeButton(YounityApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } else if (downloadSizeBytes > GENERAL_BYTE_TOTAL_WARN_LIMIT) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

                    builder.setTitle(YounityApplication.getAppContext().getString(R.string.dialog_warn_downloading_title));

                    final String readableBytesDownloadPreview = StringUtils.humanReadableByteCount(downloadSizeBytes, true);
                    final String readableGeneralDownloadLimit = StringUtils.humanReadableByteCount(GENERAL_BYTE_TOTAL_WARN_LIMIT, true);
                    // Formatted the same way; the 1 GB limit displays as "1.1 GB" because
                    // 1,073,741,824 bytes is divided by 1000^3.
                    builder.setMessage(String.format(YounityApplication.getAppContext().getString(R.string.dialog_warn_download_tolarge_message), readableGeneralDownloadLimit, readableBytesDownloadPreview));

                    builder.setPositiveButton(YounityApplication.getAppContext().getString(R.string.continue_title), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            proceedCode.run();
                        }
                    });
                    builder.setNegativeButton(YounityApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Reached when the total is at most 100 MB, or above that on Wi-Fi but at most
                    // 1 GB; the download proceeds with no dialog.
                    proceedCode.run();
                }
            } else {
                // there is no internet connectivity currently
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
                alertDialogBuilder.setTitle(YounityApplication.getAppContext().getString(R.string.error_title));
                alertDialogBuilder.setMessage(YounityApplication.getAppContext().getString(R.string.no_internet_connection_error_message));

                // OK has a null listener, so it only closes the dialog and proceedCode is dropped.
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

        } else {
            proceedCode.run();
        }
    }

}
