/*
 * Static entry points the game calls for device facts, identifiers, sharing, store or web
 * navigation and feedback mail. Most calls read the current activity from AppState, and the calls
 * that touch UI post their work with runOnUiThread, so callers may be on any thread. Identifier
 * lookups poll with short sleeps and fall back in a fixed order: Adjust ID, then an ID stored in
 * DeviceHelper preferences, then the Android ID. Some derived values are computed once and then
 * cached in preferences or in a static field. All string constants come from StringDecoder.
 */
package com.milavia.dgem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.ut.device.UTDevice;

import app.model2.Links;
import app.model2.UpdateInfo;
import app.state.AppState;
import app.util.AdvertisingId;
import app.util.AppUtils;
import app.util.DeviceHelper;
import app.util.RootUtils;
import ads.UnityBridge;
import launcher.SdkCallback;
import com.google.gson.reflect.TypeToken;
import codec.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SdkLauncher {
    /**
     * Used only as the log tag for the failure in setTrackEventTokenMap.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void showToast(String json) {
        // The toast is built on the UI thread, so the game may call this from its own thread.
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppState.activity, json, Toast.LENGTH_SHORT);
                toast.setText(json);
                toast.show();
            }
        });
    }

    public static void updateApp(String json) {
        // Parsing runs on the caller's thread and outside the try below, so malformed JSON throws
        // to the caller instead of being swallowed.
        UpdateInfo info = AppState.gson.fromJson(json, UpdateInfo.class);
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The installed target is tried first only when all three checks pass: the
                    // target is not this app, this app's package differs from a hidden name, and
                    // UnityBridge does not mark it as a billing-test package. Otherwise the code
                    // goes straight to the URL or invite path.
                    if (!TextUtils.equals(info.getFileName(), AppState.activity.getPackageName())
                            && !TextUtils.equals(AppState.activity.getPackageName(), StringDecoder.decode(new byte[]{}, ""))
                            && !UnityBridge.getInstance().isBillingTestPackName(App.instance)) {
                        Intent launchIntent = AppState.activity.getPackageManager().getLaunchIntentForPackage(info.getFileName());
                        if (launchIntent == null) {
                            // When the target is not installed, an empty url falls back to the
                            // invite intent built by AppUtils, and otherwise the url is opened
                            // with an intent action from StringDecoder.
                            if (TextUtils.isEmpty(info.getUrl())) {
                                Intent intent = AppUtils.buildInviteIntent(AppState.activity, info.getFileName(), false);
                                if (intent != null) {
                                    AppState.activity.startActivity(intent);
                                }
                            } else {
                                Intent webIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                                AppState.activity.startActivity(webIntent);
                            }
                        } else {
                            AppState.activity.startActivity(launchIntent);
                        }
                    } else {
                        // Same URL-or-invite choice as above, used when the launch check does not
                        // apply.
                        if (TextUtils.isEmpty(info.getUrl())) {
                            Intent intent = AppUtils.buildInviteIntent(AppState.activity, info.getFileName(), false);
                            if (intent != null) {
                                AppState.activity.startActivity(intent);
                            }
                        } else {
                            Intent webIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            AppState.activity.startActivity(webIntent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static boolean isRoot() {
        return RootUtils.isRooted();
    }

    public static boolean isVpn() {
        return DeviceHelper.isVpnActive();
    }

    public static boolean isProxy() {
        return DeviceHelper.isProxy();
    }

    /**
     * Each retry helper can block for up to 30 × 100 ms, about 3 seconds, so the worst case here
     * is about 6 seconds before the Android ID fallback. Calls should stay off the UI thread.
     */
    public static String getAid() {
        String adjustId = getAdjustIdWithRetry();
        if (!TextUtils.isEmpty(adjustId)) {
            return adjustId;
        }
        String stored = getStoredIdWithRetry();
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        return getAndroidId();
    }

    public static String getUmid() {
        return UTDevice.getUtdid(AppState.activity);
    }

    /**
     * Digests the DER encoding of the first signing certificate with an algorithm named through
     * StringDecoder and returns it Base64-encoded without line breaks. It returns an empty string
     * when no activity is set and null when the digest step throws.
     */
    public static String getHash() {

        Context context = AppState.activity;
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        String pkgName = context.getPackageName();
        try {
            packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        Signature signature = packageInfo.signatures[0];

        byte[] certificateBytes = signature.toByteArray();
        InputStream is = new ByteArrayInputStream(certificateBytes);
        CertificateFactory certificateFactory = null;
        try {
            certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {

            e.printStackTrace();
        }
        X509Certificate x509Cert = null;
        try {
            x509Cert = (X509Certificate) certificateFactory.generateCertificate(is);
        } catch (CertificateException e) {

            e.printStackTrace();
        }
        String key = null;
        try {
            key = Base64.encodeToString(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")).digest(x509Cert.getEncoded()),
                    Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Returns a constant from StringDecoder, not the package's versionName, which sendFeedback
     * reads separately.
     */
    public static String getVersionName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }


    public static String getLanguage() {
        return AppState.activity.getResources().getConfiguration().locale.toString();
    }

    public static String getDeviceManufacturer() {
        return DeviceHelper.cleanString(Build.MANUFACTURER);
    }

    public static String getDeviceModel() {
        return DeviceHelper.cleanString(Build.MODEL);
    }

    public static String getNetworkType() {
        return DeviceHelper.getNetworkType(AppState.activity);
    }

    public static boolean isTestBuild() {
        // isDebug returns the constant true, so this returns false before the placeholder check
        // runs; for the same reason isProductionBuild returns false.
        if (isDebug()) return false;
        if (isPlaceholderMatch()) return true;
        return false;
    }

    public static boolean isPlaceholderMatch() {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isProductionBuild() {
        return !isDebug() && !isPlaceholderMatch();
    }

    /**
     * These values are fixed in code rather than read from the package or device; getChannel and
     * getOsVersion return empty strings.
     */
    public static int getVersionCode() {
        return 2;
    }

    public static String getChannel() {
        return "";
    }

    public static boolean isDebug() {
        return true;
    }

    public static String getOsVersion() {
        return "";
    }

    public static void share(String json) {
        // Parsed on the caller's thread, so bad JSON throws here, before any UI work.
        Links links = AppState.gson.fromJson(json, Links.class);
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first share uses links.first. Only if that share reports failure is
                // links.second copied to the clipboard and then shared without a title.
                if (!ShareHelper.shareText(AppState.activity, StringDecoder.decode(new byte[]{}, ""), links.first)) {
                    ShareHelper.copyToClipboard(AppState.activity, links.second, StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.shareText(AppState.activity, null, links.second);
                }
            }
        });
    }

    public static void openInGooglePlay(String packageName) {
        try {
            // The invite intent from AppUtils comes first. When it is null, a fallback intent is
            // built from a prefix from StringDecoder plus the package name. Any failure to start
            // either one is swallowed.
            Intent intent = AppUtils.buildInviteIntent(AppState.activity, packageName, false);
            if (intent != null) {
                AppState.activity.startActivity(intent);
            } else {
                AppState.activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(StringDecoder.decode(new byte[]{}, "") + packageName)));
            }
        } catch (Exception e) {
        }
    }

    public static void sendFeedback(Context context,
                                         String targetEmail,
                                         int subjectResId,
                                         String feedbackText,
                                         String inviteCode,
                                         String body) {
        // Stays empty if the package lookup fails, so the subject and body still build.
        String versionName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The body is the user's text followed by labelled lines: the optional extra body, then
        // invite code, device, OS release, package, version and locale. Each label comes from
        // StringDecoder.
        String appName = context.getString(R.string.app_name);
        String fullBody = feedbackText + "\n\n";
        if (!TextUtils.isEmpty(body)) fullBody += StringDecoder.decode(new byte[]{}, "") + body;
        fullBody += StringDecoder.decode(new byte[]{}, "") + inviteCode;
        fullBody += StringDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL;
        fullBody += StringDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE;
        fullBody += StringDecoder.decode(new byte[]{}, "") + context.getPackageName();
        fullBody += StringDecoder.decode(new byte[]{}, "") + versionName;
        fullBody += StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString();
        fullBody += "\n\n";
        Intent emailIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // The data URI joins hidden prefixes with the Uri-encoded address, the subject "appName
        // versionName" and the body, so spaces and newlines survive inside the URI.
        emailIntent.setData(Uri.parse(
                StringDecoder.decode(new byte[]{}, "")
                        + Uri.encode(targetEmail)
                        + StringDecoder.decode(new byte[]{}, "")
                        + Uri.encode(appName + " " + versionName)
                        + StringDecoder.decode(new byte[]{}, "")
                        + Uri.encode(fullBody)
        ));
        // Checking resolveActivity first avoids an ActivityNotFoundException and shows a toast
        // instead when no app can handle the intent.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(emailIntent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyToClipboard(String key, String value) {
        ShareHelper.copyToClipboard(AppState.activity, key, value);
    }

    public static void openWebPage(String url) {
        // Unlike openInGooglePlay there is no try here, so a failure to start the activity reaches
        // the caller.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setData(Uri.parse(url));
        AppState.activity.startActivity(intent);
    }

    public static Boolean isAppInstalled(String packageName) {
        return AppUtils.isPackageInstalled(AppState.activity, packageName);
    }

    /**
     * The argument is passed directly to DeviceHelper.launchApp as a package name, and nothing
     * happens when that package has no launch intent.
     */
    public static void openApp(String json) {
        AppState.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.launchApp(AppState.activity, json);
            }
        });
    }

    public static String getStoredIdWithRetry() {
        // Polls the stored ID up to 30 times at 100 ms intervals and returns the first non-empty
        // value, or an empty string after about 3 seconds.
        for (int i = 0; i < 30; i++) {
            try {
                String id = readStoredId();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                } else {
                    Thread.sleep(100);
                    continue;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the polling with one last read, which may still be empty.
                return readStoredId();
            }
        }
        return "";
    }

    /**
     * Builds a two-field JSON of the Adjust ID, possibly empty after its retries, and the Android
     * ID. It returns null if building the JSON throws.
     */
    public static String getIds() {
        try {
            String c = getAdjustIdWithRetry();
            String i = getFallbackId();
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, ""), c);
            json.put(StringDecoder.decode(new byte[]{}, ""), i);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAdjustIdWithRetry() {
        // Same 30 × 100 ms polling as getStoredIdWithRetry, waiting for the Adjust SDK to produce
        // its ID.
        for (int i = 0; i < 30; i++) {
            try {
                String id = Adjust.getAdid();
                if (!TextUtils.isEmpty(id)) {
                    return id;
                } else {
                    Thread.sleep(100);
                    continue;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return Adjust.getAdid();
            }
        }
        return "";
    }

    private static String getFallbackId() {
        return getAndroidId();
    }

    public static String getAndroidId() {
        try {
            // An empty setting or any exception, such as a missing activity, returns a fallback
            // constant from StringDecoder instead of the Android ID.
            String androidID = Settings.Secure.getString(AppState.activity.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidID)) {
                return StringDecoder.decode(new byte[]{}, "");
            } else {
                return androidID;
            }
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    private static String readStoredId() {
        return DeviceHelper.getStringPref(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Lowercase, so toHex output is already lowercase.
     */
    protected static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String hashString(String str) {
        // getBytes() uses the platform default charset, so the hash depends on that charset for
        // non-ASCII input.
        return hashBytes(str.getBytes());
    }

    public static String hashBytes(byte[] bytes) {
        byte[] hashBytes = digest(bytes);
        return toHex(hashBytes);
    }

    private static byte[] digestString(String str) {
        return digest(str.getBytes());
    }

    private static byte[] digest(byte[] bytes) {
        byte[] hashBytes = null;
        try {
            // If the algorithm is unavailable, the input bytes are returned unchanged, and
            // hashString then gives the hex of the raw bytes instead of a digest.
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            md.update(bytes);
            hashBytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            hashBytes = bytes;
        }
        return hashBytes;
    }

    private static String toHex(byte[] bytes) {
        // Two characters per byte. For byte 0xA7, which is -89 as a Java byte, b >>> 4 on the
        // sign-extended int masked with 0x0f gives 0xa, and b & 0x0f gives 7, producing "a7".
        char[] buf = new char[2 * bytes.length];
        int i = 0;
        for (byte b : bytes) {
            buf[i++] = HEX_DIGITS[(b >>> 4) & 0x0f];
            buf[i++] = HEX_DIGITS[b & 0x0f];
        }
        return new String(buf);
    }

    // Derived once from the last hex character of the hashed Android ID, then cached in preferences
    public static String getCfc() {
        String pref = DeviceHelper.getStringPref(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(pref)) {
            pref = hashString(getAndroidId());
            if (TextUtils.isEmpty(pref)) return "";
            // Keeps only the final hex character, so the cached value is one of 0–9 or a–f; a hash
            // ending in "…3c" stores "c". It is empty only when the digest fallback hex-encodes
            // empty bytes.
            pref = pref.substring(pref.length() - 1).toLowerCase();
            DeviceHelper.setStringPref(App.instance, StringDecoder.decode(new byte[]{}, ""), pref);
        }
        return pref;
    }

    public static void setTrackEventTokenMap(String json) {
        try {
            // The expected JSON maps each event name to an object. One field, keyed by a string
            // from StringDecoder, is taken from each object into a flat name-to-token map.
            Type type = new TypeToken<Map<String, Map<String, String>>>() {
            }.getType();
            Map<String, Map<String, String>> map = AppState.gson.fromJson(json, type);

            if (map == null || map.isEmpty()) return;

            Iterator<Map.Entry<String, Map<String, String>>> iterator = map.entrySet().iterator();
            Map<String, String> newMap = new HashMap<>();
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, String>> eve = iterator.next();
                // A null inner object throws a NullPointerException here, which the catch below
                // logs, and UnityBridge is then not updated.
                newMap.put(eve.getKey(), eve.getValue().get(StringDecoder.decode(new byte[]{}, "")));
            }
            // An all-null map still counts as non-empty, because null values are kept under their
            // keys.
            if (!newMap.isEmpty()) {
                UnityBridge.getInstance().setAdjustTokenMap(newMap);
            }
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Runs on a new thread, so every SdkCallback method is invoked off the UI thread. The order is
     * progress 0, then either onEvent or onMessage, then progress 100 and onDone.
     */
    public static void launch(final Activity activity, final SdkCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(0);
                try {
                    String id = AdvertisingId.getGoogleAdId(activity);
                    // The ID is saved before onEvent, so a callback that reads the preference sees
                    // the new value.
                    DeviceHelper.setStringPref(activity, AppState.idfaKey, id);
                    callback.onEvent(AppState.idfaKey, id);
                } catch (Exception e) {
                    callback.onMessage(e.getMessage());
                }
                callback.onProgress(100);
                callback.onDone();
            }
        }).start();
    }

    /**
     * Null means not yet read in this process. After the first call it holds that answer until the
     * process ends.
     */
    private static Boolean firstRunFlag = null;

    public static Boolean isFirstLaunch() {
        if (firstRunFlag == null) {
            firstRunFlag = DeviceHelper.getBooleanPref(App.instance, StringDecoder.decode(new byte[]{}, ""), true);
            // The stored flag is cleared at once, but the cached true is still returned for the
            // rest of this process; the next process reads false.
            if (firstRunFlag) {
                DeviceHelper.setBooleanPref(App.instance, StringDecoder.decode(new byte[]{}, ""), false);
            }
        }

        return firstRunFlag;
    }
}
