/*
 * Builds Android share Intents for text or files, optionally aimed at one installed package,
 * launches them through a chooser, and copies text to the clipboard. shareText and shareFile get
 * their Intent from findTargetShareIntent or createShareIntent, start it with SHARE_REQUEST_CODE,
 * then call beginShareCooldown. The cooldown is static state: startShare cancels any pending timer
 * and posts a new one that sets shareCooldownOver after 3500 ms, and isShareReady reports that
 * flag.
 */
package com.milavia.dgem;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import codec.StringDecoder;

import java.io.File;
import java.util.List;

public class ShareHelper {

    public static final String SHARE_TAG = StringDecoder.decode(new byte[]{}, "");

    public static final int SHARE_REQUEST_CODE = 10;
    public static final int ALT_REQUEST_CODE = 11;

    public static String ownPackage = StringDecoder.decode(new byte[]{}, "");

    private static String textMimeType = StringDecoder.decode(new byte[]{}, "");

    private static String fileMimeType = StringDecoder.decode(new byte[]{}, "");

    private static Thread shareThread;
    private static Runnable runnable;
    /**
     * False before any share, and false again after each share until 3500 ms have passed.
     */
    private static boolean shareCooldownOver = false;

    /**
     * Bound to the Looper of the thread that loads this class; cooldown timers run there.
     */
    private static final Handler HANDLER = new Handler();

    public static void copyToClipboard(Context context, String content, String toast) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), content);
        // If the service lookup yields null, nothing is copied and no toast is shown.
        if (manager != null) {
            manager.setPrimaryClip(clip);
            if (!TextUtils.isEmpty(toast)) {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean shareText(Activity activity, String target, String text) {
        if (activity == null) return false;
        Intent intent;
        // A null target gives a generic text intent; otherwise an intent exists only if that
        // package has a matching activity, and the method returns false if it does not.
        if (target != null) {
            intent = findTargetShareIntent(activity, target);
        } else {
            intent = createShareIntent(activity, textMimeType);
        }
        if (intent == null) return false;
        // The text is attached after the intent is chosen, so both paths carry it.
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        // The chooser is titled with app_name, and its result comes back to the activity with
        // request code 10.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), SHARE_REQUEST_CODE);
        beginShareCooldown(activity);
        return true;
    }

    private static boolean shareFile(Activity activity, String shareTarget, String text, String filePath) {
        if (activity == null) return false;
        if (TextUtils.isEmpty(filePath)) return false;
        File file = new File(filePath);
        // A missing path or a missing file returns false before any intent is built.
        if (!file.exists()) return false;

        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + file.getAbsolutePath());
        Uri uri = null;
        try {
            // On API 24 and later the Uri comes from FileProvider with authority packageName plus
            // a decoded suffix; older versions use a file Uri. Any exception leaves uri null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + StringDecoder.decode(new byte[]{}, ""), file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception ignored) {
        }
        if (uri == null) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        Intent intent;
        if (shareTarget != null) {
            intent = findTargetShareIntent(activity, shareTarget);
        } else {
            intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        }
        if (intent == null) return false;

        // This type replaces the text type that a targeted intent got from findTargetShareIntent.
        intent.setType(fileMimeType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), uri);
        if (!TextUtils.isEmpty(text))
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), SHARE_REQUEST_CODE);
        beginShareCooldown(activity);

        return true;
    }

    private static void beginShareCooldown(Activity activity) {
        // Readiness is reset before the timer starts, so isShareReady is false right after each
        // share.
        shareCooldownOver = false;
        startShare();
    }

    private static Intent createShareIntent(Context context, String type) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(type);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        // FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    public static Intent findTargetShareIntent(Context context, String target) {
        List<ResolveInfo> textTargets;
        List<ResolveInfo> fileTargets;
        Intent textIntent = createShareIntent(context, textMimeType);
        PackageManager packageManager = context.getPackageManager();
        textTargets = packageManager.queryIntentActivities(textIntent, 0);

        Intent fileIntent = createShareIntent(context, fileMimeType);
        fileTargets = packageManager.queryIntentActivities(fileIntent, 0);

        // File targets come first and text targets are appended, so a package matching both
        // resolves to its file-capable activity.
        fileTargets.addAll(textTargets);

        for (ResolveInfo ri : fileTargets) {
            ActivityInfo info = ri.activityInfo;
            // The first activity whose package equals target wins; null is returned if none
            // matches.
            if (TextUtils.equals(target, info.packageName)) {
                Intent targetShareIntent;
                // ownPackage gets a freshly built text intent, and other packages get a copy of
                // textIntent. Both carry the text type and the app_name extras.
                if (TextUtils.equals(target, ownPackage)) {
                    targetShareIntent = createShareIntent(context, textMimeType);
                } else {
                    targetShareIntent = new Intent(textIntent);
                }
                // The explicit component sends the intent straight to the matched activity.
                targetShareIntent.setComponent(new ComponentName(info.applicationInfo.packageName, info.name));
                return targetShareIntent;
            }
        }
        return null;
    }

    public static boolean isShareReady() {
        return shareCooldownOver;
    }


    public static void startShare() {
        // Cancelling the earlier timer means rapid shares extend the cooldown: shares at 0 ms and
        // 2000 ms make it ready at 5500 ms.
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareCooldownOver = true;
            }
        };
        HANDLER.postDelayed(runnable, 3500);
    }

    public static void recycle() {
        // No-op when no timer is pending.
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
            runnable = null;
        }
    }

}
