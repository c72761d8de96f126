/*
 * An image button that steps through the repeat states on each click and redraws its icon to
 * match. Every click moves state to the next constant in declaration order, redraws the icon, and
 * then reports the new state to the listener if one is set. setState changes the state and icon
 * but does not notify the listener, so only user clicks produce callbacks. The button starts in
 * OFF.
 */
package net.elbevio.younity.presentation.view.component;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.model.SongRepeatState;

public class RepeatImageButton extends ImageButton {

    public interface RepeatListener {

        void onRepeatAll();

        void onRepeatOff();

        void onRepeatOne();
    }

    /**
     * Optional. When it is null, clicks still change the state and the icon, and nothing is
     * reported.
     */
    private RepeatListener listener;
    /**
     * Null only for the short time during construction before setState(OFF) runs. setState ignores
     * null after that, so the click handler always has a state to advance.
     */
    private SongRepeatState state;

    public RepeatImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ordinal moves forward by one and wraps with modulo. For example, with three
                // constants, ordinal 2 becomes (2+1)%3 = 0, the first state.
                int nextIdx = (state.ordinal() + 1) % SongRepeatState.values().length;
                setState(SongRepeatState.values()[nextIdx]);
                performRepeatClick();
            }
        });
        // Set after the click listener is installed. No repeat listener can exist yet, so this
        // initial state reports nothing.
        setState(SongRepeatState.OFF);
    }

    /**
     * Runs only after the state has been advanced, so each callback reports the new state, not the
     * old one.
     */
    private void performRepeatClick() {
        if (listener != null) {
            switch (state) {
                case ALL:
                    listener.onRepeatAll();
                    break;
                case ONE:
                    listener.onRepeatOne();
                    break;
                case OFF:
                    listener.onRepeatOff();
                    break;
            }
        }
    }

    /**
     * ALL and OFF use the same repeat icon: ALL is tinted with the accent color and OFF is left
     * untinted. ONE uses its own icon with the accent tint. Drawables and colors come from the
     * application context, not from the button's own context.
     */
    private void createDrawableState() {
        switch (state) {
            case ALL:
                Drawable nowPlayingRepeatAll = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_repeat);
                nowPlayingRepeatAll.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
                setImageDrawable(nowPlayingRepeatAll);
                break;
            case ONE:
                Drawable nowPlayingRepeatOne = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_repeat_one);
                nowPlayingRepeatOne.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
                setImageDrawable(nowPlayingRepeatOne);
                break;
            case OFF:
                Drawable nowPlayingRepeatDefault = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_repeat);
                setImageDrawable(nowPlayingRepeatDefault);
                break;
        }
    }

    public SongRepeatState getState() {
        return state;
    }

    /**
     * A null state is ignored and the current state and icon are kept. This path never calls
     * performRepeatClick.
     */
    public void setState(SongRepeatState state) {
        if (state != null) {
            this.state = state;
            createDrawableState();
        }
    }

    public RepeatListener getRepeatLisenter() {
        return listener;
    }

    /**
     * Replaces any previous listener. Passing null turns callbacks off.
     */
    public void setRepeatLisenter(RepeatListener featureRepeatListener) {
        this.listener = featureRepeatListener;
    }
}
