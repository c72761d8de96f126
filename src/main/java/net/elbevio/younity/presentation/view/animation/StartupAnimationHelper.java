/*
 * Runs the launch sequence: the logo block drifts up into place, and then the login option pane
 * fades in. startAnimation builds the fade first and hands it to the drift builder. The drift's
 * end callback starts the fade on the pane, so the two animations run one after the other rather
 * than at the same time. The flag passed at construction only changes how long the drift waits
 * before it begins.
 */
package net.elbevio.younity.presentation.view.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class StartupAnimationHelper {
    /**
     * The drift takes 750 ms and the fade takes 500 ms. Together with the start offset, these give
     * the total length of the sequence.
     */
    private static final int YOUNITY_LOGO_DRIFT_TIME_MILLIS = 750;
    private static final int BUTTON_FADE_IN_TIME_MILLIS = 500;

    private final LinearLayout younityLogoLayout;
    private final FrameLayout loginOptionPane;
    private final boolean initialStartup;

    public StartupAnimationHelper(LinearLayout younityLogoLayout, FrameLayout loginOptionPane, boolean isInitialStartup){
        this.younityLogoLayout = younityLogoLayout;
        this.loginOptionPane = loginOptionPane;
        this.initialStartup = isInitialStartup;
    }

    /**
     * Worked timing for an initial startup: the drift waits 450 ms, runs until 1200 ms, and the
     * fade then ends at about 1700 ms. Otherwise the drift waits 1000 ms and the fade ends at
     * about 2250 ms.
     */
    public void startAnimation(){
        Animation loginOptionFadeAnimation = constructButtonsFadeInAnimation();
        Animation logoDriftAnimation = constructLogoDriftAnimationSet(loginOptionFadeAnimation);

        if(initialStartup){
            logoDriftAnimation.setStartOffset(450);
        } else {
            logoDriftAnimation.setStartOffset(1000);
        }

        // The logo layout is cached as a drawing before the drift starts, so the animation can
        // draw from the cached image.
        younityLogoLayout.setDrawingCacheEnabled(true);
        younityLogoLayout.buildDrawingCache();

        younityLogoLayout.startAnimation(logoDriftAnimation);
    }

    private Animation constructButtonsFadeInAnimation(){
        // The fade goes from fully transparent (0) to fully opaque (1).
        Animation buttonsFadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        buttonsFadeInAnimation.setDuration(BUTTON_FADE_IN_TIME_MILLIS);
        buttonsFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The pane is made visible only when the fade actually starts. Until then, during
                // the whole drift, it keeps whatever visibility it had before.
                loginOptionPane.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return buttonsFadeInAnimation;
    }

    /**
     * The fade is passed in as a parameter because it must already exist when the drift's end
     * callback fires.
     */
    private Animation constructLogoDriftAnimationSet(final Animation loginOptionFadeAnimation){
        // X stays at 0. Y starts 0.7 of the parent's height below the layout's resting position
        // and ends at 0, so the logo rises from low in the parent up to its place.
        TranslateAnimation logoDriftAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.7f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

        logoDriftAnimation.setDuration(YOUNITY_LOGO_DRIFT_TIME_MILLIS);
        // A linear interpolator moves the logo at a constant speed, with no easing at either end.
        logoDriftAnimation.setInterpolator(new LinearInterpolator());
        logoDriftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The layout is shown when the drift starts, which is after the start offset has
                // elapsed.
                younityLogoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This callback is the only place the fade is started, so the fade runs only after
                // the drift completes.
                loginOptionPane.startAnimation(loginOptionFadeAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return logoDriftAnimation;
    }
}
