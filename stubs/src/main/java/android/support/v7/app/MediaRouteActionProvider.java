// Stand-in for the support library's MediaRouteActionProvider (mediarouter-v7, not served by Maven
// Central): the provider that the cast menu item names, made by the menu inflater with the screen's
// context. It draws no button of its own, so the item shows its title; a tap opens the route dialog
// that the Cast framework sets on it (CastButtonFactory) in that screen.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {
    /** The route chooser, or the connected route's controller, shown in a screen (this stand-in's own). */
    public interface RouteDialog {
        void show(Context context);
    }

    private final Context context;
    private RouteDialog routeDialog;

    public MediaRouteActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setRouteDialog(RouteDialog routeDialog) {
        this.routeDialog = routeDialog;
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean onPerformDefaultAction() {
        if (routeDialog == null) {
            return false;
        }
        routeDialog.show(context);
        return true;
    }
}
