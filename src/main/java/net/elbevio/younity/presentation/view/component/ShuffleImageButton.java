/*
 * An image button that keeps an on/off shuffle flag and toggles it on each click. After each
 * toggle it redraws its icon to match, then tells an optional ShuffleListener which way the flag
 * went. setState is the one path that both stores the flag and repaints, so the constructor and
 * the click handler both go through it.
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

public class ShuffleImageButton extends ImageButton{

    private ShuffleListener listener;
    /**
     * Assigning this field directly changes what getState returns but leaves the icon as it was;
     * setState repaints.
     */
    public boolean state;

    public ShuffleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips and the icon redraws before the listener runs, so the listener
                // sees the new state. Calling setState from code never notifies the listener.
                setState(!state);
                performRepeatClick();
             }
        });
        // Draws the untinted icon at start, since no click has turned shuffle on yet.
        setState(false);
    }


    private void performRepeatClick(){
        if(listener != null){
            if(state){
                listener.shuffleOn();
            }else{
                listener.shuffleOff();
            }
        }
    }

    private void createDrawableState(){
        Drawable vectorDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_shuffle);
        //set color
        if(state){
            vectorDrawable.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
        }
        this.setImageDrawable(vectorDrawable);
    }

    public boolean getState() {
        return this.state;
    }

    public void setState(boolean state) {
        this.state = state;
        createDrawableState();
    }

    public ShuffleListener getRepeatLisenter() {
        return this.listener;
    }

    public void setRepeatLisenter(ShuffleListener listener) {
        this.listener = listener;
    }

    public interface ShuffleListener{
        void shuffleOn();
        void shuffleOff();
    }
}
