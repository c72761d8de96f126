/*
 * Base view holder that, each time a file or photo row is bound, decides which action control the
 * row shows (download progress, a younify button, a more-options popup menu, or nothing) and how
 * the row is dimmed and made clickable. A subclass calls one of the two setupOtherUi overloads
 * with the row's availability, download state, multiselect info and entity count. That overload
 * picks an ActionIconViewState through determineViewStateForItem, calls the matching item-state
 * helper, and then calls setupOverlay. Clicks are passed to parentClickListener with a ClickType
 * and the holder's position. Holders are reused across rows, so the helpers set visibility,
 * listeners and backgrounds explicitly instead of relying on what was there before.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.service.media.video.ContainerFormatUtil;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.click.ClickType;
import net.elbevio.younity.presentation.view.model.MediaType;

public abstract class AbstractItemHolder extends GenericHolder {
    /**
     * How setupOverlay treats each state: NO_OVERLAY is a normal row whose taps go to this holder.
     * COMPLETE_OVERLAY shows the dimming overlay view over the row. ITEM_ONLY_OVERLAY tints only
     * the row background and drops the row tap, but the action controls still work.
     * OPEN_IN_REROUTE_OVERLAY sends row taps out as OPEN_IN clicks.
     */
    public enum OverlayState {NO_OVERLAY, COMPLETE_OVERLAY, ITEM_ONLY_OVERLAY, OPEN_IN_REROUTE_OVERLAY}
    /**
     * Which control fills the row's action slot. determineViewStateForItem picks it, and a switch
     * in each setupOtherUi overload maps it to a setup helper.
     */
    public enum ActionIconViewState {IN_PROGRESS, YOUNIFIED_ITEM, MORE_OPTIONS, NO_ACTION_AVAILABLE}

    /**
     * The final views are looked up for every layout type. The helpers call these fields without a
     * null check, apart from file_icon in setContentViewsGone.
     */
    final ImageView file_icon;
    /**
     * header_tv and multiselect_check_box are looked up for every layout type. The other non-final
     * views are assigned only when layoutType is 3 or 2 and stay null otherwise, which is why the
     * helpers null-check them.
     */
    TextView header_tv;
    ImageView grid_item_folder_icon;
    TextView subheader_tv;
    TextView length_subheader_tv;
    ImageView drm_badge_icon;
    ImageView downloaded_badge_icon;
    ProgressBar process_progress_spinner;
    ProgressBar download_progress_bar;
    ProgressBar resumable_playback_progress_bar;
    ImageView download_triangle_image_view;

    final ImageButton younified_button;
    final ImageView more_options_button;
    final RelativeLayout file_item_layout;
    final View unavailable_overlay;

    CheckBox multiselect_check_box;
    FrameLayout grid_item_selected_background;
    LinearLayout grid_item_info_bar_layout;

    /**
     * Row listener used only by OPEN_IN_REROUTE_OVERLAY. It reads the adapter position at tap time
     * and skips the callback when there is no listener or the position is NO_POSITION, as happens
     * while the row is being removed or rebound.
     */
    private View.OnClickListener openInRerouteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (parentClickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    parentClickListener.onItemClick(v, ClickType.OPEN_IN, position);
                }
            }
        }
    };

    /**
     * layoutType selects which optional views exist. 3 fills the subheader, badge,
     * download-progress, playback-progress and triangle views. 2 fills the folder icon, selection
     * background, info bar and spinner. Any other value leaves all of these null.
     */
    public AbstractItemHolder(View itemView, int layoutType) {
        super(itemView, layoutType);
        file_icon = (ImageView) itemView.findViewById(R.id.file_icon);
        more_options_button = (ImageView) itemView.findViewById(R.id.more_options_button);
        unavailable_overlay = itemView.findViewById(R.id.unavailable_overlay);
        younified_button = (ImageButton) itemView.findViewById(R.id.younified_button);
        file_item_layout = (RelativeLayout) itemView.findViewById(R.id.file_item_layout);
        multiselect_check_box = (CheckBox) itemView.findViewById(R.id.multiselect_check_box);
        header_tv = (TextView) itemView.findViewById(R.id.header_tv);

        if (layoutType == 3) {
            drm_badge_icon = (ImageView) itemView.findViewById(R.id.drm_badge_icon);
            subheader_tv = (TextView) itemView.findViewById(R.id.subheader_tv);
            length_subheader_tv = (TextView) itemView.findViewById(R.id.length_subheader_tv);
            drm_badge_icon = (ImageView) itemView.findViewById(R.id.drm_badge_icon);
            downloaded_badge_icon = (ImageView) itemView.findViewById(R.id.downloaded_badge_icon);
            download_progress_bar = (ProgressBar) itemView.findViewById(R.id.download_progress_bar);
            resumable_playback_progress_bar = (ProgressBar) itemView.findViewById(R.id.resumable_playback_progress_bar);
            download_triangle_image_view = (ImageView) itemView.findViewById(R.id.download_triangle_image_view);
        } else if (layoutType == 2) {
            // Grid-only views. grid_item_selected_background is also dereferenced by the
            // more-options popup when layoutType is 2.
            grid_item_folder_icon = (ImageView) itemView.findViewById(R.id.grid_item_folder_icon);
            grid_item_selected_background = (FrameLayout) itemView.findViewById(R.id.grid_item_selected_background);
            grid_item_info_bar_layout = (LinearLayout) itemView.findViewById(R.id.grid_item_info_bar_layout);
            process_progress_spinner = (ProgressBar) itemView.findViewById(R.id.process_progress_spinner);
        }
    }

    /**
     * The order of checks sets the priority. An active download wins over everything, then a count
     * above one. After that, "not downloaded and unavailable" gives no action, and all else gets
     * the menu. Examples: count 3 while downloading gives IN_PROGRESS. Count 1, NOT_DOWNLOADED and
     * unavailable gives NO_ACTION_AVAILABLE. Count 1, DOWNLOAD_COMPLETE and unavailable gives
     * MORE_OPTIONS. A count of 0 is treated like 1.
     */
    protected ActionIconViewState determineViewStateForItem(int entityCount, boolean isAvailable, DownloadStatus downloadStatus) {
        ActionIconViewState returnState;
        if (downloadStatus == DownloadStatus.DOWNLOAD_IN_PROGRESS) {
            returnState = ActionIconViewState.IN_PROGRESS;
        } else if (entityCount > 1) {
            returnState = ActionIconViewState.YOUNIFIED_ITEM;
        } else if (downloadStatus == DownloadStatus.NOT_DOWNLOADED && !isAvailable) {
            returnState = ActionIconViewState.NO_ACTION_AVAILABLE;
        } else {
            returnState = ActionIconViewState.MORE_OPTIONS;
        }

        return returnState;
    }

    /**
     * Compares by reference, not equals, so only the same view instance counts as a match. Null
     * entries are skipped, and an empty array never matches. The array itself must be non-null, or
     * the for-each throws.
     */
    private static boolean testForMatch(View[] exemptionList, View potentialMatch) {
        boolean match = false;
        for (View exemption : exemptionList) {
            if (exemption != null) {
                if (exemption == potentialMatch) {
                    match = true;
                    break;
                }
            }
        }

        return match;
    }

    /**
     * Cancels the icon load still pending from the row this holder showed before, which would
     * otherwise replace the icon that the new row sets.
     */
    protected void cancelPendingIconLoad() {
        Picasso.with(YounityApplication.getAppContext()).cancelRequest(file_icon);
    }

    /**
     * Hides each non-null content view unless the same instance appears in exemptionList.
     * process_progress_spinner, resumable_playback_progress_bar and unavailable_overlay are not in
     * this set and keep their current visibility.
     */
    protected void setContentViewsGone(View[] exemptionList) {
        boolean match;

        if (more_options_button != null) {
            match = testForMatch(exemptionList, more_options_button);
            if (!match) {
                more_options_button.setVisibility(View.GONE);
            }
        }

        if (download_progress_bar != null) {
            match = testForMatch(exemptionList, download_progress_bar);
            if (!match) {
                download_progress_bar.setVisibility(View.GONE);
            }
        }

        if (younified_button != null) {
            match = testForMatch(exemptionList, younified_button);
            if (!match) {
                younified_button.setVisibility(View.GONE);
            }
        }

        if (file_icon != null) {
            match = testForMatch(exemptionList, file_icon);
            if (!match) {
                file_icon.setVisibility(View.GONE);
            }
        }

        if (drm_badge_icon != null) {
            match = testForMatch(exemptionList, drm_badge_icon);
            if (!match) {
                drm_badge_icon.setVisibility(View.GONE);
            }
        }

        if (downloaded_badge_icon != null) {
            match = testForMatch(exemptionList, downloaded_badge_icon);
            if (!match) {
                downloaded_badge_icon.setVisibility(View.GONE);
            }
        }

        if (header_tv != null) {
            match = testForMatch(exemptionList, header_tv);
            if (!match) {
                header_tv.setVisibility(View.GONE);
            }
        }

        if (subheader_tv != null) {
            match = testForMatch(exemptionList, subheader_tv);
            if (!match) {
                subheader_tv.setVisibility(View.GONE);
            }
        }

        if (length_subheader_tv != null) {
            match = testForMatch(exemptionList, length_subheader_tv);
            if (!match) {
                length_subheader_tv.setVisibility(View.GONE);
            }
        }

        if (grid_item_folder_icon != null) {
            match = testForMatch(exemptionList, grid_item_folder_icon);
            if (!match) {
                grid_item_folder_icon.setVisibility(View.GONE);
            }
        }

        if (grid_item_selected_background != null) {
            match = testForMatch(exemptionList, grid_item_selected_background);
            if (!match) {
                grid_item_selected_background.setVisibility(View.GONE);
            }
        }

        if (grid_item_info_bar_layout != null) {
            match = testForMatch(exemptionList, grid_item_info_bar_layout);
            if (!match) {
                grid_item_info_bar_layout.setVisibility(View.GONE);
            }
        }

        if (multiselect_check_box != null) {
            match = testForMatch(exemptionList, multiselect_check_box);
            if (!match) {
                multiselect_check_box.setVisibility(View.GONE);
            }
        }

        if (download_triangle_image_view != null) {
            match = testForMatch(exemptionList, download_triangle_image_view);
            if (!match) {
                download_triangle_image_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener on the button, so the menu built on tap reflects the
     * downloadStatus of the current bind, captured in this closure.
     */
    protected void setupMoreOptionsButton(final DownloadStatus downloadStatus) {
        more_options_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the grid layout the tile is highlighted while its menu is open. The dismiss
                // listener below removes the highlight.
                if (layoutType == 2) {
                    grid_item_selected_background.setVisibility(View.VISIBLE);
                }
                // The menu is anchored to the tapped button, but the SHARE, EXPORT and other
                // callbacks report the whole row (itemView) as the clicked view.
                PopupMenu popupMenu = new PopupMenu(more_options_button.getContext(), view);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean success = true;

                        switch (item.getItemId()) {
                            case R.id.share_item:
                                // position is read when the menu item is chosen, not when the menu
                                // was built, so it reflects the holder's position at that moment.
                                parentClickListener.onItemClick(itemView, ClickType.SHARE, position);
                                break;
                            case R.id.export_item:
                                parentClickListener.onItemClick(itemView, ClickType.EXPORT, position);
                                break;
                            case R.id.download_item:
                                parentClickListener.onItemClick(itemView, ClickType.DOWNLOAD, position);
                                break;
                            case R.id.open_in_item:
                                parentClickListener.onItemClick(itemView, ClickType.OPEN_IN, position);
                                break;
                            case R.id.delete_item:
                                parentClickListener.onItemClick(itemView, ClickType.DELETE, position);
                                break;
                            // Any other menu id is logged and reported unhandled by returning
                            // false.
                            default:
                                success = false;
                                Logger.e(getClass().getName() + "#onClick", "Unidentified click with title: " + item.getTitle());
                                break;
                        }

                        return success;
                    }
                });
                // Runs on both a selection and an outside tap, so the grid highlight is cleared
                // either way.
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        if (layoutType == 2) {
                            grid_item_selected_background.setVisibility(View.GONE);
                        }
                    }
                });

                popupMenu.inflate(R.menu.menu_list_item_options);

                // Download and delete exclude each other. A completed download can be deleted but
                // not downloaded again. Any other status, in progress included, offers download
                // and hides delete.
                if (downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                    popupMenu.getMenu().removeItem(R.id.download_item);
                } else {
                    popupMenu.getMenu().removeItem(R.id.delete_item);
                }

                popupMenu.show();
            }
        });
    }

    /**
     * Swaps the action slot for the checkbox. The checked state comes from the adapter's saved set
     * of selected positions, not from the checkbox's own state, which a reused holder would
     * otherwise carry over from its previous row.
     */
    protected void setupMultiselect(AdapterSpecificInfo adapterSpecificInfo) {
        if (more_options_button != null) {
            more_options_button.setVisibility(View.GONE);
        }

        if (download_progress_bar != null) {
            download_progress_bar.setVisibility(View.GONE);
        }

        if (younified_button != null) {
            younified_button.setVisibility(View.GONE);
        }

        if (process_progress_spinner != null) {
            process_progress_spinner.setVisibility(View.GONE);
        }

        multiselect_check_box.setVisibility(View.VISIBLE);

        // Example: with multiselectPositions holding {0, 4}, the holders at positions 0 and 4 are
        // checked and the one at 5 is unchecked.
        if (adapterSpecificInfo.multiselectPositions.contains(position)) {
            multiselect_check_box.setChecked(true);
        } else {
            multiselect_check_box.setChecked(false);
        }

        multiselect_check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is toggled here before the callback, and the callback receives the row
                // and the holder's position with ClickType.MULTISELECT.
                multiselect_check_box.toggle();
                parentClickListener.onItemClick(itemView, ClickType.MULTISELECT, position);
            }
        });
    }

    /**
     * File and folder rows. Multiselect mode is checked first and overrides everything. Otherwise
     * files go through the action-state switch and folders get a plain row.
     */
    protected void setupOtherUi(FileWrapper fileWrapper,
                                AvailabilityStatus availabilityStatus,
                                DownloadWrapper downloadWrapper,
                                AdapterSpecificInfo adapterSpecificInfo,
                                int entityCount) {

        // A missing download record means the file was never downloaded, so a null downloadWrapper
        // is always read as NOT_DOWNLOADED.
        DownloadStatus downloadStatus = (downloadWrapper == null) ? DownloadStatus.NOT_DOWNLOADED : downloadWrapper.downloadStatus;
        // Only NOT_AVAILABLE counts as unavailable, so AVAILABLE_WITH_UPGRADE and any other status
        // count as available.
        boolean isAvailable = (availabilityStatus != AvailabilityStatus.NOT_AVAILABLE);

        // In multiselect mode an item is selectable only if the adapter allows selection and the
        // item is reachable, either available or fully downloaded. Otherwise it is fully dimmed
        // with no action.
        if (adapterSpecificInfo.multiselectMode) {
            if (downloadStatus == DownloadStatus.DOWNLOAD_IN_PROGRESS) {
                // items in progress of downloading will be un-selectable in multi-select mode
                setupDownloadInProgressItemState(downloadWrapper);
                setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);

            } else if (adapterSpecificInfo.multiselectable && (isAvailable || downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE)) {
                // The checkbox replaces the action controls, and the row keeps the holder as its
                // click listener.
                setupMultiselect(adapterSpecificInfo);
                setupOverlay(OverlayState.NO_OVERLAY, availabilityStatus);

            } else {
                hideAllActionItemState();
                setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);
            }

        } else if (fileWrapper.isFile) {
            // Example: a single available video that is not downloaded gives MORE_OPTIONS. The
            // same video with two entities gives YOUNIFIED_ITEM.
            ActionIconViewState actionIconViewState = determineViewStateForItem(entityCount, isAvailable, downloadStatus);

            // Music and video items can only be opened directly if they are not DRM protected and their codec is
            // supported; all other media types can always be opened directly
            boolean itemCanBeDirectlyClickedInMusicOrMovies = ((fileWrapper.getMediaType().intValue() != MediaType.MUSIC.getValue()
                    && fileWrapper.getMediaType().intValue() != MediaType.VIDEO.getValue())
                    || (!fileWrapper.isDrmProtected && fileWrapper.hasSupportedMediaCodec));

            switch (actionIconViewState) {

                // The download status came from downloadWrapper, so it is non-null here, which the
                // progress calculation relies on.
                case IN_PROGRESS:
                    setupDownloadInProgressItemState(downloadWrapper);
                    setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);
                    break;

                case YOUNIFIED_ITEM:
                    setupYounifiedItemState();

                    // A younified row stays fully clickable only when its media can be opened
                    // directly and it is reachable. Otherwise only the row body is disabled, and
                    // the younify button still works.
                    if (itemCanBeDirectlyClickedInMusicOrMovies && (isAvailable || downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE)) {
                        setupOverlay(OverlayState.NO_OVERLAY, availabilityStatus);
                    } else {
                        setupOverlay(OverlayState.ITEM_ONLY_OVERLAY, availabilityStatus);
                    }

                    break;

                case MORE_OPTIONS:
                    setupMoreOptionsItemState(downloadStatus);

                    // an unavailable but downloaded video that the player can't handle gets rerouted to "open in"
                    boolean isUnavailableDownloadedVideo = fileWrapper.getMediaType().intValue() == MediaType.VIDEO.getValue() && !isAvailable
                            && downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE;

                    // Because of short-circuit evaluation, canPlayFormat is called only for
                    // completed downloads, so downloadWrapper is non-null when its
                    // downloadLocationUri is read.
                    boolean playerCanPlayDownloadedVideo = downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE
                            && ContainerFormatUtil.canPlayFormat(downloadWrapper.downloadLocationUri);

                    // Trace: an unavailable, downloaded, non-DRM video with a supported codec
                    // whose container canPlayFormat rejects gives a directly-clickable value of
                    // true, an unavailable-downloaded value of true and a can-play value of false.
                    // That skips the first branch and reroutes to OPEN_IN. The same video with DRM
                    // fails the first test and also reroutes. An available DRM music file gives
                    // ITEM_ONLY_OVERLAY.
                    if (itemCanBeDirectlyClickedInMusicOrMovies && (!isUnavailableDownloadedVideo || playerCanPlayDownloadedVideo)) {
                        setupOverlay(OverlayState.NO_OVERLAY, availabilityStatus);
                    } else if (isUnavailableDownloadedVideo) {
                        setupOverlay(OverlayState.OPEN_IN_REROUTE_OVERLAY, availabilityStatus);
                    } else {
                        setupOverlay(OverlayState.ITEM_ONLY_OVERLAY, availabilityStatus);
                    }
                    break;

                case NO_ACTION_AVAILABLE:
                    // Reached only when the item is not downloaded and unavailable, so the whole
                    // row is dimmed with no action control.
                    hideAllActionItemState();
                    setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);
                    break;
            }
        } else {
            // Folders get no action controls and no overlay, whatever their availability or
            // download state.
            hideAllActionItemState();
            setupOverlay(OverlayState.NO_OVERLAY, availabilityStatus);
        }
    }

    /**
     * Photo rows. Multiselect handling matches the file overload. Items of type PHOTO go through
     * the action-state switch, and every other item type gets a plain or fully dimmed row
     * depending on itemCount.
     */
    protected void setupOtherUi(PhotoItemWrapper photoItemWrapper,
                                AvailabilityStatus availabilityStatus,
                                DownloadWrapper downloadWrapper,
                                AdapterSpecificInfo adapterSpecificInfo,
                                int entityCount,
                                int itemCount) {

        DownloadStatus downloadStatus = (downloadWrapper == null) ? DownloadStatus.NOT_DOWNLOADED : downloadWrapper.downloadStatus;
        boolean isAvailable = (availabilityStatus != AvailabilityStatus.NOT_AVAILABLE);

        if (adapterSpecificInfo.multiselectMode) {
            if (downloadStatus == DownloadStatus.DOWNLOAD_IN_PROGRESS) {
                // items in progress of downloading will be un-selectable in multi-select mode
                setupDownloadInProgressItemState(downloadWrapper);
                setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);

            } else if (adapterSpecificInfo.multiselectable && (isAvailable || downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE)) {
                setupMultiselect(adapterSpecificInfo);
                setupOverlay(OverlayState.NO_OVERLAY, availabilityStatus);

            } else {
                hideAllActionItemState();
                setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);
            }

        } else if (photoItemWrapper.itemType == PhotoItemType.PHOTO) {
            // Photos skip the media-type and codec checks that files get, so only reachability
            // decides their overlay.
            ActionIconViewState actionIconViewState = determineViewStateForItem(entityCount, isAvailable, downloadStatus);

            switch (actionIconViewState) {
                case IN_PROGRESS:
                    setupDownloadInProgressItemState(downloadWrapper);
                    setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);
                    break;

                case YOUNIFIED_ITEM:
                    setupYounifiedItemState();

                    if (isAvailable || downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                        setupOverlay(OverlayState.NO_OVERLAY, availabilityStatus);
                    } else {
                        setupOverlay(OverlayState.ITEM_ONLY_OVERLAY, availabilityStatus);
                    }

                    break;

                case MORE_OPTIONS:
                    setupMoreOptionsItemState(downloadStatus);

                    // In the grid, an upgrade-gated photo that is not yet downloaded is fully
                    // dimmed. setupOverlay then gives it the premium colour and a clickable
                    // overlay, while the menu button stays visible.
                    if (layoutType == 2
                            && availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE
                            && downloadStatus != DownloadStatus.DOWNLOAD_COMPLETE) {
                        setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);
                    } else {
                        setupOverlay(OverlayState.NO_OVERLAY, availabilityStatus);
                    }
                    break;

                case NO_ACTION_AVAILABLE:
                    hideAllActionItemState();
                    setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);
                    break;
            }

        } else {
            hideAllActionItemState();
            // A non-photo entry with zero items is dimmed entirely. Any positive count shows it as
            // a normal row.
            if (itemCount == 0) {
                setupOverlay(OverlayState.COMPLETE_OVERLAY, availabilityStatus);
            } else {
                setupOverlay(OverlayState.NO_OVERLAY, availabilityStatus);
            }
        }
    }

    /**
     * Sets overlay visibility, the row click listener and the row background for every state. A
     * reused holder therefore does not keep a dimmed or rerouted look from an earlier row.
     */
    protected void setupOverlay(OverlayState overlayState, AvailabilityStatus availabilityStatus) {
        switch (overlayState) {
            case COMPLETE_OVERLAY:
                unavailable_overlay.setVisibility(View.VISIBLE);
                // The row keeps the holder as its listener even when dimmed, so row taps still
                // reach the holder.
                itemView.setOnClickListener(this);
                if (availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE && layoutType == 2) {
                    file_item_layout.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_unavailable_premium_overlay_color));
                    unavailable_overlay.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_unavailable_premium_overlay_color));
                    // Only the upgrade-gated grid case makes the overlay pass taps to the holder.
                    // Elsewhere the overlay gets no listener of its own.
                    unavailable_overlay.setOnClickListener(this);
                } else {
                    file_item_layout.setBackgroundResource(R.drawable.list_item_background);
                    unavailable_overlay.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_unavailable_overlay_color));
                    unavailable_overlay.setOnClickListener(null);
                }
                break;

            case ITEM_ONLY_OVERLAY:
                unavailable_overlay.setVisibility(View.GONE);
                // With no listener, taps on the row body do nothing, while the action button set
                // up earlier keeps its own listener.
                itemView.setOnClickListener(null);
                if (availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE && layoutType == 2) {
                    file_item_layout.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_unavailable_premium_overlay_color));
                } else {
                    file_item_layout.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_unavailable_overlay_color));
                }
                break;

            case OPEN_IN_REROUTE_OVERLAY:
                unavailable_overlay.setVisibility(View.GONE);
                // The default background is restored because a reused holder may still carry the
                // tint from an earlier ITEM_ONLY_OVERLAY row.
                itemView.setOnClickListener(openInRerouteClickListener);
                file_item_layout.setBackgroundResource(R.drawable.list_item_background);
                break;

            case NO_OVERLAY:
                unavailable_overlay.setVisibility(View.GONE);
                itemView.setOnClickListener(this);
                file_item_layout.setBackgroundResource(R.drawable.list_item_background);
                break;
        }
    }

    /**
     * downloadWrapper must be non-null whenever download_progress_bar exists, because its progress
     * fields are read.
     */
    protected void setupDownloadInProgressItemState(DownloadWrapper downloadWrapper) {
        if (download_progress_bar != null) {
            download_progress_bar.setVisibility(View.VISIBLE);
            // The product is converted to float before dividing, so fractions are not truncated.
            // Example: current 250, total 1000, max 100 gives 25000 / 1000 = 25.0, which rounds to
            // 25. A total of 0 with current 0 gives NaN, which Math.round turns into 0.
            int currentProgress = Math.round(downloadWrapper.progressCurrent * download_progress_bar.getMax() * 1f / downloadWrapper.progressTotal);
            download_progress_bar.setProgress(currentProgress);
        }

        if (process_progress_spinner != null) {
            process_progress_spinner.setVisibility(View.VISIBLE);
        }

        if (grid_item_info_bar_layout != null) {
            grid_item_info_bar_layout.setVisibility(View.VISIBLE);
        }

        if (resumable_playback_progress_bar != null) {
            resumable_playback_progress_bar.setVisibility(View.GONE);
        }

        // The action slot shows only progress while downloading, so the younify button, the menu
        // button and the checkbox are all hidden.
        younified_button.setVisibility(View.GONE);
        more_options_button.setVisibility(View.GONE);
        multiselect_check_box.setVisibility(View.GONE);
    }

    /**
     * Unlike hideAllActionItemState, this keeps the grid info bar visible, because the menu button
     * sits in it.
     */
    protected void setupMoreOptionsItemState(final DownloadStatus downloadStatus) {
        more_options_button.setVisibility(View.VISIBLE);
        younified_button.setVisibility(View.GONE);

        if (download_progress_bar != null) {
            download_progress_bar.setVisibility(View.GONE);
        }

        if (process_progress_spinner != null) {
            process_progress_spinner.setVisibility(View.GONE);
        }

        if (grid_item_info_bar_layout != null) {
            grid_item_info_bar_layout.setVisibility(View.VISIBLE);
        }

        multiselect_check_box.setVisibility(View.GONE);
        // The listener is attached again on each bind, because the menu contents depend on this
        // bind's downloadStatus.
        setupMoreOptionsButton(downloadStatus);
    }

    protected void setupYounifiedItemState() {
        younified_button.setVisibility(View.VISIBLE);
        more_options_button.setVisibility(View.GONE);

        if (download_progress_bar != null) {
            download_progress_bar.setVisibility(View.GONE);
        }

        if (process_progress_spinner != null) {
            process_progress_spinner.setVisibility(View.GONE);
        }

        if (grid_item_info_bar_layout != null) {
            grid_item_info_bar_layout.setVisibility(View.VISIBLE);
        }

        multiselect_check_box.setVisibility(View.GONE);
        younified_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the menu callbacks, this passes the younify button itself as the clicked
                // view, not the whole row.
                parentClickListener.onItemClick(view, ClickType.YOUNIFY, position);
            }
        });
    }

    protected void hideAllActionItemState() {
        more_options_button.setVisibility(View.GONE);
        younified_button.setVisibility(View.GONE);

        if (download_progress_bar != null) {
            download_progress_bar.setVisibility(View.GONE);
        }

        if (process_progress_spinner != null) {
            process_progress_spinner.setVisibility(View.GONE);
        }

        if (grid_item_info_bar_layout != null) {
            // Only this helper hides the grid info bar. The other item-state helpers show it.
            grid_item_info_bar_layout.setVisibility(View.GONE);
        }

        multiselect_check_box.setVisibility(View.GONE);
    }
}
