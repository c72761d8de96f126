/*
 * Shared adapter logic for browsable lists of downloadable items: it binds header rows and item
 * rows, runs a multiselect mode started by long press, sends batch download and delete actions,
 * routes row clicks, and remembers image URIs that failed to load. Subclasses supply row data
 * through the abstract hooks (unique id, download record, header and multiselect tests), and this
 * class turns user actions into calls on the FragmentInteractionListener. Multiselect state lives
 * in multiselectMode, multiselectPositions and totalMultiselectablePositions, and counts are
 * reported to the MultiselectAdapterListener. That listener must be set through
 * setMultiselectAdapterListener before any long press or selection click, because those paths call
 * it without a null check.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.ResultSetListener;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.presentation.model.multiselect.MultiselectActionViewListener;
import net.elbevio.younity.presentation.model.multiselect.MultiselectAdapterListener;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHeaderHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;
import net.elbevio.younity.presentation.view.click.ClickType;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.ItemInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;

public abstract class LocalDownloadManagingAdapter extends BrowsableInterfaceAdapter<GenericHolder> implements
    ItemInteractionListener, MultiselectActionViewListener, ResultSetListener, SectionIndexer {

  protected MultiselectAdapterListener adapterListener;
  protected FragmentInteractionListener fragmentListener;

  /**
   * Selected row positions; the TreeSet keeps them unique and iterates in ascending order, so
   * batch actions list positions from top to bottom.
   */
  protected Set<Integer> multiselectPositions;
  /**
   * Position whose more-options panel is open, or null when none is open.
   */
  protected Integer moreOptionsSelectedPosition;
  protected boolean multiselectMode;
  /**
   * Cached result of recalculateTotalMultiselectable, sent as the total alongside the selected
   * count in listener callbacks.
   */
  protected int totalMultiselectablePositions;

  // Set to track which Picasso URIs haven't been able to load.
  // Without this, any view recycling will cause the URI to try again
  protected Set<String> failedPicassoImageUris = new TreeSet<String>();

  /**
   * Passed to every ImageLoadingParams so that a failed load adds its URI to
   * failedPicassoImageUris.
   */
  private final ImageLoadingParams.FailureNotificationCallback imageLoadFailureCallback =
      new ImageLoadingParams.FailureNotificationCallback() {
        @Override
        public void imageLoadFailed(String failedImageUri) {
          failedPicassoImageUris.add(failedImageUri);
        }
      };

  /**
   * Bound to the application's main looper, so runnables posted to it run on the UI thread.
   */
  protected Handler uiHandler;

  public LocalDownloadManagingAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
    super(layoutType);
    this.fragmentListener = fragmentListener;
    multiselectPositions = new TreeSet<Integer>();
    this.uiHandler = new Handler(YounityApplication.getAppContext().getMainLooper());
  }

  public abstract String getUniqueId(int position);

  protected abstract String getImageUrlForPosition(int position);

  protected abstract GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType);

  protected abstract void onBindHolderHelper(GenericHolder holder, final int position);

  public abstract boolean isHeaderAtPosition(int position);

  public abstract boolean isMultiselectable(int position);

  /**
   * A null result means the item has no download record; onDownloadSelected treats that as
   * downloadable, while isDownloaded needs DOWNLOAD_COMPLETE.
   */
  public abstract DownloadWrapper getDownloadInfoForUniqueId(String uniqueId);

  public abstract int getResumablePlaybackPosition(String uniqueId);

  /**
   * Final so every subclass keeps the header, listener and long-press wiring; subclasses bind item
   * content only through onBindHolderHelper.
   */
  @Override
  public final void onBindViewHolder(GenericHolder holder, int position) {
    // The listener reads getAdapterPosition when the press happens, so a recycled or shifted row
    // acts on its current position rather than the position it was bound with.
    final GenericHolder finalHolder = holder;

    holder.setPosition(position);
    if (isHeaderAtPosition(position)) {
      GenericHeaderHolder headerHolder = (GenericHeaderHolder) holder;

      // The header title comes from the SectionIndexer data, so getSections and
      // getSectionForPosition must agree on which section each header row belongs to.
      int sectionPosition = getSectionForPosition(position);
      String headerTitle = (String) getSections()[sectionPosition];
      headerHolder.bindHeaderInfo(headerTitle, R.color.younity_action_bar_color, R.color.younity_primary_text_color);
    } else {
      onBindHolderHelper(holder, position);
      holder.setOnItemInteractionListener(this);
      holder.setOnLongPressListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          // A long press only starts multiselect when at least one row can be selected, and it
          // preselects the pressed row only when that row is selectable and not downloading.
          // Returning false leaves the long click unconsumed.
          if (!multiselectMode) {
            recalculateTotalMultiselectable();
            if (totalMultiselectablePositions > 0) {
              multiselectMode = true;
              if (isMultiselectable(finalHolder.getAdapterPosition()) &&
                  !isCurrentlyDownloading(finalHolder.getAdapterPosition())) {
                multiselectPositions.add(finalHolder.getAdapterPosition());
              }
              recalculateTotalMultiselectable();
              adapterListener.onMultiselectModeInitiated(multiselectPositions.size(), totalMultiselectablePositions);
              LocalDownloadManagingAdapter.this.notifyDataSetChanged();
            }
          }
          return false;
        }
      });
    }

  }

  /**
   * Packs per-row display flags and hands the holder the shared selection set itself.
   */
  protected AdapterSpecificInfo bundleAdapterSpecificInfo(int position) {
    return new AdapterSpecificInfo(multiselectMode, isMultiselectable(position),
        moreOptionsSelectedPosition != null && moreOptionsSelectedPosition == position,
        multiselectPositions);
  }

  public void clearFailedPicassoImageUris() {
    this.failedPicassoImageUris.clear();
  }

  /**
   * A URI that already failed is replaced with null, so a recycled view does not try it again. For
   * example, after "a.jpg" fails, later binds of that row get ImageLoadingParams(null, callback).
   */
  protected ImageLoadingParams bundleImageLoadingParams(int position) {
    String uri = getImageUrlForPosition(position);
    if (uri != null && failedPicassoImageUris.contains(uri)) {
      return new ImageLoadingParams(null, imageLoadFailureCallback);
    } else {
      return new ImageLoadingParams(uri, imageLoadFailureCallback);
    }
  }

  /**
   * Scans every row and calls isMultiselectable on each, so the cost grows with the item count.
   */
  public void recalculateTotalMultiselectable() {
    totalMultiselectablePositions = 0;
    for (int i = 0; i < getItemCount(); i++) {
      if (isMultiselectable(i)) {
        totalMultiselectablePositions++;
      }
    }
  }

  @Override
  public void onMultiselectModeCanceled() {
    multiselectMode = false;
    multiselectPositions.clear();
    notifyDataSetChanged();
  }

  protected boolean isCurrentlyDownloading(int position) {
    String uniqueId = getUniqueId(position);
    DownloadWrapper downloadInfoWrapper = getDownloadInfoForUniqueId(uniqueId);
    return downloadInfoWrapper != null &&
        downloadInfoWrapper.downloadStatus == DownloadStatus.DOWNLOAD_IN_PROGRESS;
  }

  public boolean isDownloaded(String uniqueId) {
    DownloadWrapper downloadInfo = getDownloadInfoForUniqueId(uniqueId);
    return downloadInfo != null && downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE;
  }

  /**
   * Sends only selected positions that have no download record. For example, with {2, 5, 7}
   * selected and 5 already downloaded, the fragment receives DOWNLOAD with [2, 7]. When none
   * qualify, multiselect stays active and only a warning is logged.
   */
  @Override
  public void onDownloadSelected() {
    List<Integer> downloadablePositions = new LinkedList<Integer>();

    for (Integer position : multiselectPositions) {
      String uniqueId = getUniqueId(position);
      DownloadWrapper downloadInfo = getDownloadInfoForUniqueId(uniqueId);
      if (downloadInfo == null) {
        downloadablePositions.add(position);
      }
    }
    if (downloadablePositions.size() > 0) {
      fragmentListener.onItemBatchClick(MultiselectClickType.DOWNLOAD, downloadablePositions);
      multiselectMode = false;
      adapterListener.onMultiselectModeFinished();
      multiselectPositions.clear();
      notifyDataSetChanged();
    } else {
      Logger.w(getClass().getCanonicalName() + "#onDownloadSelected", "Nothing was done");
    }
  }

  @Override
  public void onShareSelected() {
  }

  /**
   * Keeps only completed downloads and sends each one through onItemClick with DELETE, so the
   * fragment receives one single-position batch call per row instead of a single combined batch.
   */
  @Override
  public void onDeleteSelected() {
    Set<Integer> deletablePositions = new TreeSet<Integer>();

    // Iterates the selection into a separate set, so the deletions do not change the set being
    // looped over.
    for (Integer position : multiselectPositions) {
      String uniqueId = getUniqueId(position);
      DownloadWrapper downloadInfo = getDownloadInfoForUniqueId(uniqueId);
      if (downloadInfo != null && downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
        deletablePositions.add(position);
      }
    }
    if (deletablePositions.size() > 0) {
      for (int position : deletablePositions) {
        onItemClick(null, ClickType.DELETE, position);
      }
      multiselectMode = false;
      adapterListener.onMultiselectModeFinished();
      multiselectPositions.clear();
      notifyDataSetChanged();
    } else {
      Logger.w(getClass().getCanonicalName() + "#onDeleteSelected", "Nothing was done");
    }
  }

  @Override
  public void onSelectAllSelected() {
    for (int i = 0; i < getItemCount(); i++) {
      if (isMultiselectable(i)) {
        multiselectPositions.add(i);
      }
    }
    adapterListener.onNewSelectedCount(totalMultiselectablePositions, totalMultiselectablePositions);
    notifyDataSetChanged();
  }

  @Override
  public void setMultiselectAdapterListener(MultiselectAdapterListener adapterListener) {
    this.adapterListener = adapterListener;
  }

  @Override
  public void onItemClick(View view, ClickType clickType, final int position) {
    // In this case, if we're in multiselect mode we can just convert a regular ITEM click type into a MULTISELECT
    // click type.
    if (clickType == ClickType.ITEM && isMultiselectable(position) && multiselectMode) {
      clickType = ClickType.MULTISELECT;
    }
    switch (clickType) {
      case EXPORT:
        fragmentListener.onItemClick(SingularClickType.valueOf(clickType), position);
        break;
      case MORE_OPTIONS:
        // Tapping the same row again closes its panel; tapping another row moves the panel there.
        if (moreOptionsSelectedPosition != null && moreOptionsSelectedPosition == position) {
          moreOptionsSelectedPosition = null;
        } else {
          this.moreOptionsSelectedPosition = position;
        }
        break;
      case MULTISELECT:
        // Toggles the row's selection, reports the new count, and refreshes just that row.
        if (multiselectPositions.contains(position)) {
          multiselectPositions.remove(position);
        } else {
          multiselectPositions.add(position);
        }
        adapterListener.onNewSelectedCount(multiselectPositions.size(), totalMultiselectablePositions);
        notifyItemChanged(position);
        break;
      case OPEN_IN:
        fragmentListener.onItemClick(SingularClickType.valueOf(clickType), position);
        break;
      case YOUNIFY:
        fragmentListener.onItemClick(SingularClickType.valueOf(clickType), position);
        break;
      // Single-row download, delete and share use the same batch callback as multiselect, wrapped
      // in a one-element list.
      case DOWNLOAD:
      case DELETE:
      case SHARE:
        List<Integer> singlePositionList = new LinkedList<Integer>();
        singlePositionList.add(position);
        fragmentListener.onItemBatchClick(MultiselectClickType.valueOf(clickType), singlePositionList);
        break;
      case ITEM:
        fragmentListener.onItemClick(SingularClickType.valueOf(clickType), position);
        break;
      default:
        // Click types with no case here only get an error log.
        Logger.e(getClass().getName() + "#onItemClick", "Umatched clicktype: " + clickType.name() + " at position: " + position);
    }
  }

  @Override
  public void onCompleteSetChange() {
    UiThread.getInstance().post(new Runnable() {
      public void run() {
        notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onPositionSpecificChange(final List<Integer> affectedPositions) {
    Logger.d(getClass().getName() + "#onPositionSpecificChange", affectedPositions.toString());
    UiThread.getInstance().post(new Runnable() {
      public void run() {
        for (Integer position : affectedPositions) {
          notifyItemChanged(position);
        }
      }
    });
  }

  @Override
  public GenericHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    GenericHolder holder;

    // View type 1 is a header
    if (viewType == 1) {
      View view = createHeaderView(parent);
      holder = new GenericHeaderHolder(view, layoutType);
    } else {
      holder = onCreateNonHeaderViewHolder(parent, viewType);
    }
    return holder;
  }

  public View createHeaderView(ViewGroup parent) {
    // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_item, parent, false);
  }

  @Override
  public int getItemViewType(int position) {
    // 1 marks a header row and 0 any other row; onCreateViewHolder relies on this mapping.
    return isHeaderAtPosition(position) ? 1 : 0;
  }
}
