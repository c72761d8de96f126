/*
 * Binds an artist row that shows only the artist name, after hiding every other view.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.view.View;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;

public class ArtistFileItemHolder extends AbstractFileItemHolder {
  public View[] viewsNotAlwaysMissing = new View[] {header_tv};

  public ArtistFileItemHolder(View itemView, int layoutType) {
    super(itemView, layoutType);
  }

  public void bindArtist(FileWrapper file) {
    setContentViewsGone(viewsNotAlwaysMissing);
    setupArtistHeader(file);
  }

  private void setupArtistHeader(FileWrapper file) {
    header_tv.setText(file.artistName);
    // Set visible explicitly so the header shows even if an earlier bind left it hidden.
    header_tv.setVisibility(View.VISIBLE);
  }
}
