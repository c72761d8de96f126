/*
 * Binds song rows inside an album listing. bindAlbumSong hides the views, then runs the inherited
 * header, subheader and other-UI setup, and finally shows the download triangle for completed
 * downloads. The two overrides supply the text those inherited steps use: the title or file name,
 * and a track and length line.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.text.TextUtils;
import android.view.View;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class AlbumSongFileItemHolder extends AbstractFileItemHolder {
  /**
   * These views survive the initial hiding; the inherited setup steps then decide which of them
   * become visible.
   */
  public View[] viewsNotAlwaysMissing = new View[] {more_options_button, younified_button,
      header_tv, subheader_tv, download_progress_bar, multiselect_check_box,
      download_triangle_image_view};

  public AlbumSongFileItemHolder(View itemView, int layoutType) {
    super(itemView, layoutType);
  }

  public void bindAlbumSong(FileWrapper file, AvailabilityStatus availStatus, DownloadWrapper downloadInfo, AdapterSpecificInfo adapterSpecificInfo, int childCount) {
    setContentViewsGone(viewsNotAlwaysMissing);
    setupHeader(file, availStatus);
    setupSubheaders(file, availStatus, downloadInfo);
    setupOtherUi(file, availStatus, downloadInfo, adapterSpecificInfo, childCount);
    // A null downloadInfo counts as not downloaded, so the triangle is hidden and no stale
    // triangle survives recycling.
    boolean isDownloaded =
        (downloadInfo != null && downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE);
    download_triangle_image_view.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
  }

  @Override
  protected String extractTypicalHeaderText(FileWrapper file) {
    // Falls back to the file name when the title is null or empty.
    return TextUtils.isEmpty(file.title) ? file.name : file.title;
  }

  @Override
  protected String extractTypicalSubheaderText(FileWrapper file) {

    Integer trackNumber = file.trackNumber;
    Long length = file.trackLength;

    String lengthText = YounityApplication.getAppContext().getString(R.string.length);
    String trackText = YounityApplication.getAppContext().getString(R.string.track);

    String colon = ": ";
    String subheaderString;
    // With both values present, the text is the track label, ": ", the number, a space, the length
    // label, ": " and the formatted length; for track 3 that is "<track>: 3 <length>: …".
    if (trackNumber != null && length != null) {
      String trackNumberString = String.valueOf(trackNumber);
      String lengthString = StringUtils.getFormattedColonTimeLength(length);
      subheaderString =
          trackText.concat(colon).concat(trackNumberString).concat(" ").concat(lengthText)
              .concat(colon).concat(lengthString);
    } else if (trackNumber != null) {
      String trackNumberString = String.valueOf(trackNumber);
      subheaderString = trackText.concat(colon).concat(trackNumberString);
    } else if (length != null) {
      String lengthString = StringUtils.getFormattedColonTimeLength(length);
      subheaderString = lengthText.concat(colon).concat(lengthString);
    } else {
      // With neither a track number nor a length, the file's own music description is used
      // instead.
      subheaderString = file.createMusicDescription();
    }
    return subheaderString;
  }
}
