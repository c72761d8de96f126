package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.view.View;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;

/**
 * Binds genre rows, which show only the header with the genre name.
 */
public class GenreFileItemHolder extends AbstractFileItemHolder {
  public View[] viewsNotAlwaysMissing = new View[] {header_tv};

  public GenreFileItemHolder(View itemView, int layoutType) {
    super(itemView, layoutType);
  }

  public void bindGenre(FileWrapper file) {
    // Every view but the listed header is hidden first, and only the header text is set after that.
    setContentViewsGone(viewsNotAlwaysMissing);
    setupGenreHeader(file);
  }

  private void setupGenreHeader(FileWrapper file) {
    header_tv.setText(file.genre);
  }
}
