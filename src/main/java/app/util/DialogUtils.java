/*
 * Builds and shows Android UI feedback in code without layout files: a rounded, fixed-width
 * loading dialog with a spinner and a label, and a short toast. Both methods check the Activity's
 * state first. They show nothing once it is finishing or, on API 17 and later, destroyed, because
 * a window for a dead Activity cannot be shown. createLoadingDialog returns the dialog even when
 * it was not shown, so callers can still dismiss it.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.crypto.StringCipher;

public class DialogUtils {

    @SuppressLint("")
    public static Dialog createLoadingDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(layoutParams);
        // Padding and corner radius are passed as raw pixel values, and only the dialog width
        // below goes through DeviceHelper.dpToPx.
        int padding = 16;
        layout.setPadding(padding, padding + 4, padding, padding + 4);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(8);
        // parseColor throws IllegalArgumentException if the decoded string is not a valid colour
        // such as #RRGGBB.
        shape.setColor(Color.parseColor(StringCipher.decrypt(new byte[]{}, "")));
        layout.setBackground(shape);
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(activity);
        // Weight 1.0 lets the label take whatever width the spinner leaves in the horizontal row.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        textViewParams.gravity = Gravity.CENTER_VERTICAL;
        textViewParams.leftMargin = 24;
        textView.setLayoutParams(textViewParams);
        textView.setText(StringCipher.decrypt(new byte[]{}, ""));
        layout.addView(progressBar);
        layout.addView(textView);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is overridden, and the height keeps the window's own value.
        lp.width = DeviceHelper.dpToPx(activity, 280);
        window.setAttributes(lp);
        // A transparent window background lets the rounded drawable's corners show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // isDestroyed exists only from API 17, so older versions can check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed())
                dialog.show();
        } else {
            if (!activity.isFinishing())
                dialog.show();
        }
        return dialog;
    }

    /**
     * Returns without showing anything for a finishing or destroyed Activity, and otherwise shows
     * the message with the short duration.
     */
    public static void showToast(Activity activity, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed())
                return;
        } else {
            if (activity.isFinishing())
                return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
