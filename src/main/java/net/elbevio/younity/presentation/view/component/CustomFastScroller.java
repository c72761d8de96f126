package net.elbevio.younity.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Vertical fast scroller that also tells a listener whenever the user moves its handle, so the
 * scroller can be kept on screen while it is dragged.
 */
public class CustomFastScroller extends VerticalRecyclerViewFastScroller {

    public interface ScrollProgressListener {
        void scrollProgressUpdated();
    }

    private ScrollProgressListener scrollProgressListener;

    public CustomFastScroller(Context context) {
        super(context);
    }

    public CustomFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollProgressListener(ScrollProgressListener scrollProgressListener) {
        this.scrollProgressListener = scrollProgressListener;
    }

    @Override
    public void scrollTo(float scrollProgress, boolean fromTouch) {
        super.scrollTo(scrollProgress, fromTouch);
        // Only handle drags count; list scrolls already reach the controller through the
        // RecyclerView's own scroll listener.
        if (fromTouch && scrollProgressListener != null) {
            scrollProgressListener.scrollProgressUpdated();
        }
    }
}
