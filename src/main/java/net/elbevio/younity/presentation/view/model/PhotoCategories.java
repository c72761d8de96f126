/*
 * Defines four photo categories, each with a list position, an icon and a title resource, looked
 * up by position through valueOf(int).
 */
package net.elbevio.younity.presentation.view.model;

import net.elbevio.younity.R;

public enum PhotoCategories implements CategoryItemModelInterface{
    APPLE_PHOTOS(0, R.drawable.vect_ic_folder, R.string.apple_photos_title),
    GOPRO(1, R.drawable.vect_ic_gopro, R.string.gopro_title),
    LIGHTROOM(2, R.drawable.vect_ic_folder, R.string.lightroom_title),
    UNCATEGORIZED(3, R.drawable.vect_ic_folder, R.string.uncategorized_photos_title);

    private final int viewIndex;
    private final int imageResource;
    private final int textResource;

    private PhotoCategories(int viewIndex, int imageResource, int textResource) {
        this.viewIndex = viewIndex;
        this.imageResource = imageResource;
        this.textResource = textResource;
    }

    /**
     * Returns null for positions outside 0 to 3. This lookup resolves all four constants, even
     * though CategoryItemModelArrayHolder's photo array registers only UNCATEGORIZED (3).
     */
    public static PhotoCategories valueOf(int viewIndex) {
        for (PhotoCategories category : values()) {
            if (category.getViewIndex() == viewIndex) {
                return category;
            }
        }
        return null;
    }

    @Override
    public int getViewIndex() {
        return viewIndex;
    }

    @Override
    public int getImageResource() {
        return imageResource;
    }

    @Override
    public int getTextResource() {
        return textResource;
    }
}
