/*
 * Static Android helpers for one private preferences file, dp conversion, network and VPN or proxy
 * checks, and launching another installed app. Every preference getter goes through one
 * type-checked read, and every setter writes through the same file. Callers pass any Context; the
 * helpers keep no state between calls.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceHelper {
    private static final String PREFS = "dgem_prefs";

    /**
     * Every pref helper opens this one file with MODE_PRIVATE, so keys from all callers share a
     * single namespace.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One file for all keys: a key stored with another type reads as the default. */
    private static <T> T read(Context context, String key, T defValue, Class<T> type) {
        Object value = prefs(context).getAll().get(key);
        // A missing key gives null, and isInstance(null) is false, so absence and type mismatch
        // both return defValue; e.g. an int 5 stored under a key reads as defValue through
        // getStringPref.
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return read(context, key, defValue, String.class);
    }

    public static void setStringPref(Context context, String key, String value) {
        // apply() updates the in-memory map at once and writes to disk asynchronously, so a get
        // right after a set already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return read(context, key, defValue, Integer.class);
    }

    public static void setIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return read(context, key, defValue, Boolean.class);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int dpToPx(Context context, int dp) {
        // The cast truncates toward zero, so 10 dp at density 2.75 gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isVpnActive() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Counts only interfaces that are up and named with a tun or ppp prefix; a
                // SocketException or any other failure while listing interfaces falls through to
                // false.
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isProxy() {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }

    public static String cleanString(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Returns an empty string when the service is missing or there is no active network, never
     * null.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static void launchApp(Activity activity, String pkg) {
        // Returns null when the package has no launcher activity or is not installed, and then
        // nothing is started.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
