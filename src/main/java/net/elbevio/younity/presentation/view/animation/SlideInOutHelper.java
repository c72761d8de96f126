/*
 * Plays a directional slide transition between two views: one slides in while the other slides
 * out. The constructor loads the paired in and out animations for the chosen direction.
 * startAnimation then hooks up the end-of-animation handling, makes the incoming view visible and
 * starts both animations together. The outgoing view is hidden only once its slide-out has
 * finished.
 */
package net.elbevio.younity.presentation.view.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.elbevio.younity.R;

public class SlideInOutHelper {

    private final Animation slidingOutAnimation;
    private final Animation slidingInAnimation;
    private final View outgoingView;
    private final View incomingView;

    public SlideInOutHelper(boolean slideLeft, View incomingView, View outgoingView) {
        // Both animations are loaded with the incoming view's context. The flag picks a matching
        // left or right pair, so the two views always move in the same direction.
        slidingOutAnimation = AnimationUtils.loadAnimation(incomingView.getContext(),
                slideLeft ? R.anim.slide_out_left : R.anim.slide_out_right);
        slidingInAnimation = AnimationUtils.loadAnimation(incomingView.getContext(),
                slideLeft ? R.anim.slide_in_left : R.anim.slide_in_right);

        this.outgoingView = outgoingView;
        this.incomingView = incomingView;
    }

    /**
     * Setup has to run before the animations start. If the incoming view were still hidden when
     * its slide-in began, the slide-in would not be seen.
     */
    private void setupAnimationListeners() {
        slidingOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding on end rather than on start lets the slide-out play fully before the view
                // stops taking up layout space.
                outgoingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        incomingView.setVisibility(View.VISIBLE);
    }

    /**
     * Attaching the listener, showing the incoming view and starting both animations happen in
     * this order on every call.
     */
    public void startAnimation() {
        setupAnimationListeners();
        incomingView.startAnimation(slidingInAnimation);
        outgoingView.startAnimation(slidingOutAnimation);
    }
}
