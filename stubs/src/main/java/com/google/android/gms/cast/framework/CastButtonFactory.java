// Stand-in for Cast's CastButtonFactory (play-services-cast-framework; only AndroidX-era lines
// are served): there is no route chooser, so the button is just the menu item.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("No menu item with id " + menuResourceId);
        }
        return item;
    }
}
