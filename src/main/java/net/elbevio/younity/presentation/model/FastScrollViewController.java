/*
 * Shows a fast-scroll bar and its section title indicator while a RecyclerView is dragged or the
 * scroller reports progress, and hides both once activity has stopped for FAST_SCROLL_FADE_TIMER
 * ms. The RecyclerView scroll listener and the scroller's progress listener share one Handler and
 * one hide Runnable. Each burst of activity removes any pending hide before it shows the views, so
 * only the latest quiet period leads to a hide. initializeController must be called after
 * construction to attach the listeners. setEnabled(false) stops new show and hide scheduling but
 * does not cancel a hide that is already posted.
 */
package net.elbevio.younity.presentation.model;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.elbevio.younity.presentation.view.component.CustomFastScroller;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class FastScrollViewController {
    /**
     * Delay in milliseconds, passed to postDelayed.
     */
    public final int FAST_SCROLL_FADE_TIMER = 1500;
    private RecyclerView recyclerView;
    private CustomFastScroller fastScroller;
    private SectionTitleIndicator sectionTitleIndicator;
    private boolean enabled;
    /**
     * new Handler() binds to the Looper of the thread that builds this controller, and the hide
     * Runnable changes views. Construct the controller on the main thread.
     */
    private Handler fadeHandler = new Handler();
    private final Runnable fadeScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            fastScroller.setVisibility(View.GONE);
            sectionTitleIndicator.setVisibility(View.GONE);
        }
    };

    public FastScrollViewController(RecyclerView recyclerView, CustomFastScroller fastScroller, SectionTitleIndicator sectionTitleIndicator){
        this.recyclerView = recyclerView;
        this.fastScroller = fastScroller;
        this.sectionTitleIndicator = sectionTitleIndicator;
        enabled = true;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    /**
     * Each call adds another scroll listener to the RecyclerView and replaces the scroller's
     * progress listener, so call it once.
     */
    public void initializeController(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(enabled){
                    // Idle schedules the hide. SCROLL_STATE_SETTLING matches neither branch, so
                    // visibility is left unchanged during a fling.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        fadeHandler.postDelayed(fadeScrollerRunnable, FAST_SCROLL_FADE_TIMER);
                    }
                    else if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                        // Removing the pending hide first stops an earlier idle period from hiding
                        // the views in the middle of a drag.
                        fadeHandler.removeCallbacks(fadeScrollerRunnable);
                        fastScroller.setVisibility(View.VISIBLE);
                        sectionTitleIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        fastScroller.setScrollProgressListener(new CustomFastScroller.ScrollProgressListener() {
            @Override
            public void scrollProgressUpdated() {
                // Cancels and then reposts the hide, so continuous thumb movement keeps pushing
                // the hide another 1500 ms into the future.
                if(enabled) {
                    fadeHandler.removeCallbacks(fadeScrollerRunnable);
                    fastScroller.setVisibility(View.VISIBLE);
                    sectionTitleIndicator.setVisibility(View.VISIBLE);
                    fadeHandler.postDelayed(fadeScrollerRunnable, FAST_SCROLL_FADE_TIMER);
                }
            }
        });
    }
}
