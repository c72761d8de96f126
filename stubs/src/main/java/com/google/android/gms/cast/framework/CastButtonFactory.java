// Stand-in for Cast's CastButtonFactory (play-services-cast-framework; only AndroidX-era lines
// are served): the menu item's route provider opens a plain chooser that lists one stand-in
// receiver; picking it connects that receiver (SessionManager.startSession). While a session is
// connected the same item offers to stop casting, which ends the session and its playback.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.CastDevice;

public final class CastButtonFactory {
    /** The one receiver on this network. */
    static final String RECEIVER_NAME = "Living Room TV";

    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("No menu item with id " + menuResourceId);
        }
        ActionProvider provider = MenuItemCompat.getActionProvider(item);
        if (!(provider instanceof MediaRouteActionProvider)) {
            throw new IllegalArgumentException("The menu item has no MediaRouteActionProvider");
        }
        final SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        ((MediaRouteActionProvider) provider).setRouteDialog(new MediaRouteActionProvider.RouteDialog() {
            @Override
            public void show(Context screen) {
                CastSession session = sessionManager.getCurrentCastSession();
                AlertDialog.Builder dialog = new AlertDialog.Builder(screen);
                if (session == null) {
                    // The chooser always lists this one fixed receiver; Cast lists the receivers
                    // it discovers.
                    dialog.setTitle("Cast to").setItems(new String[]{RECEIVER_NAME}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            sessionManager.startSession(new CastDevice(RECEIVER_NAME));
                        }
                    });
                } else {
                    dialog.setTitle(session.getCastDevice().getFriendlyName()).setPositiveButton("Stop casting",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    sessionManager.endCurrentSession(true);
                                }
                            });
                }
                dialog.show();
            }
        });
        return item;
    }
}
