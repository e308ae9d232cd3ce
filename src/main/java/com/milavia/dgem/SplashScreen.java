/*
 * Shows a full-screen splash overlay built in code, with a background drawable, a top-centred icon
 * and a progress bar along the bottom, then fades it out. getInstance lazily creates one shared
 * instance. show builds a new overlay and adds it over the given FrameLayout, and hide fades out
 * the overlay shown last and detaches it. Only the most recent overlay is tracked, so after two
 * show calls hide removes only the second.
 */
package com.milavia.dgem;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashScreen {
    @SuppressLint("StaticFieldLeak")
    private static SplashScreen instance;
    private View splashView;

    public static SplashScreen getInstance() {
        // There is no synchronization; the first caller creates the instance.
        if (instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }

    public void show(Activity activity, FrameLayout rootLayout) {
        // Replaces any earlier reference without removing that earlier view from its parent.
        splashView = createSplashView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        rootLayout.addView(splashView, params);
    }

    private View createSplashView(Activity activity) {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The layout and the full-size ImageView below both use the same background drawable.
        layout.setBackgroundResource(R.drawable.dgem_launcher_bg);

        ImageView bg = new ImageView(activity);
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bg.setBackgroundResource(R.drawable.dgem_launcher_bg);
        bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.addView(bg);

        ImageView ic = new ImageView(activity);
        ic.setBackgroundResource(R.drawable.dgem_launcher_ic);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ic.setLayoutParams(layoutParams);
        layout.addView(ic);

        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Layout margins are in pixels, so this is 16 px at any screen density.
        progressParams.bottomMargin = 16;
        progressBar.setLayoutParams(progressParams);
        layout.addView(progressBar);

        return layout;
    }

    public void hide() {
        final View view = splashView;
        // Acts only while the view is attached. Clearing the field first makes a second hide call
        // during the fade a no-op.
        if (view != null && view.getParent() != null) {
            splashView = null;
            // Fades to fully transparent over 500 ms, then removes the view.
            view.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) {}
                        @Override public void onAnimationEnd(Animator animation) {
                            // Removes the view from whatever parent it has when the fade ends.
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }
                        @Override public void onAnimationCancel(Animator animation) {}
                        @Override public void onAnimationRepeat(Animator animation) {}
                    })
                    .start();
        }
    }
}
