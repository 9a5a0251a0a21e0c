/*
 * Shows a full-size view with a launcher-mask background over an activity's layout and later fades
 * it out. One eagerly created instance, reached through getInstance, keeps the current overlay in
 * overlayView; attachTo sets it and dismiss clears it once the fade ends, so dismiss has an effect
 * only after attachTo has added the view to a parent.
 */
package app.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.game.R;

/**
 * SplashOverlay - Splash screen overlay utility
 */
public class SplashOverlay {
    
    /**
     * The static instance holds overlayView, whose context is the attaching activity, until the
     * fade in dismiss ends and clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance = new SplashOverlay();
    private View overlayView;
    
    public static SplashOverlay getInstance() {
        return instance;
    }
    
    /**
     * Attach splash overlay to parent view
     * @param activity Android activity
     * @param parent Parent ViewGroup
     */
    public void attachTo(Activity activity, ViewGroup parent) {
        // Each call builds a new view and replaces the reference, so dismiss acts only on the
        // latest overlay.
        overlayView = createOverlayView(activity);
        
        if (parent instanceof FrameLayout) {
            // -1 is MATCH_PARENT, so the overlay fills the frame and is centered.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
            parent.addView(overlayView, params);
        } else if (parent instanceof RelativeLayout) {
            // Width fills the parent and height wraps its content (-2); rule 12 is
            // ALIGN_PARENT_BOTTOM, pinning the overlay to the bottom edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(12);
            parent.addView(overlayView, params);
        } else {
            parent.addView(overlayView);
        }
    }
    
    /**
     * Create overlay view
     * @param activity Android activity
     * @return View instance
     */
    private View createOverlayView(Activity activity) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundResource(R.mipmap.app_launcher_mask);
        return relativeLayout;
    }
    
    /**
     * Dismiss overlay with animation
     */
    public void dismiss() {
        // Does nothing if attachTo never ran, the overlay was already removed, or it has no
        // parent.
        if (overlayView == null || overlayView.getParent() == null) {
            return;
        }
        
        overlayView.animate()
                .alpha(0.0f)
                .setDuration(500L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}
                    
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Rechecks the parent because the view may have been removed elsewhere
                        // during the 500 ms fade; the reference is cleared either way, so a second
                        // dismiss returns early.
                        if (overlayView != null && overlayView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) overlayView.getParent();
                            parent.removeView(overlayView);
                        }
                        overlayView = null;
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animation) {}
                    
                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                })
                .start();
    }
}
