/*
 * Binds album rows from a FileWrapper, or a placeholder row when the album is unknown. Both bind
 * paths hide the views first and then set the header, subheader and icon. The known path hands
 * icon loading to the inherited setupIcon together with the caller's loading params. The unknown
 * path cancels any pending icon load and then sets a fixed drawable.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;

/**
 * Binds album rows. Each bind first hides every view but the listed ones, so a recycled holder
 * shows no leftovers from its previous item before the setup calls turn back on what this row
 * needs.
 */
public class AlbumFileItemHolder extends AbstractFileItemHolder {
  /**
   * Field initialisers run after the superclass constructor returns, so this array captures
   * whatever header_tv, subheader_tv and file_icon hold at that point.
   */
  public View[] viewsNotAlwaysMissing = new View[] {header_tv, subheader_tv, file_icon};

  public AlbumFileItemHolder(View itemView, int layoutType) {
    super(itemView, layoutType);
  }

  public void bindAlbum(FileWrapper file, ImageLoadingParams imageLoadingParams) {
    setContentViewsGone(viewsNotAlwaysMissing);
    setupAlbumHeader(file);
    setupAlbumSubheaders(file);
    setupIcon(file, imageLoadingParams, null);
  }

  public void bindUnknownAlbum() {
    setContentViewsGone(viewsNotAlwaysMissing);
    setupUnknownHeader();
    // The subheader is in the kept list, so setContentViewsGone leaves it alone; without this line
    // a recycled row would keep the previous album's artist.
    subheader_tv.setVisibility(View.GONE);
    setupUnknownIcon();
  }

  protected void setupAlbumHeader(FileWrapper file) {
    header_tv.setText(file.albumName);
  }

  protected void setupAlbumSubheaders(FileWrapper file) {
    subheader_tv.setText(file.artistName);
    // Made visible explicitly because bindUnknownAlbum may have hidden this view on an earlier
    // bind.
    subheader_tv.setVisibility(View.VISIBLE);
  }

  private void setupUnknownHeader() {
    String unknownAlbumString = YounityApplication.getAppContext().getString(R.string.unknown_album);
    header_tv.setText(unknownAlbumString);
  }

  protected void setupUnknownIcon() {
    Drawable vectorDrawable =
        AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_song);
    // Cancelled first so that a load begun for the holder's previous item cannot replace the
    // placeholder afterwards.
    cancelPendingIconLoad();
    file_icon.setImageDrawable(vectorDrawable);
  }
}
