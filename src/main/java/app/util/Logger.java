/*
 * Thin wrappers over android.util.Log at verbose, debug and error levels, each writing only when
 * DEBUG is true. DEBUG has no initializer or setter here, so it keeps Java's default false and
 * every call in this class does nothing.
 */
package app.util;

import android.util.Log;

import app.crypto.StringCipher;

public class Logger {
    private static boolean DEBUG;

    private static String TAG = StringCipher.decrypt(new byte[]{}, "");

    /**
     * This is the only overload that uses the decoded TAG; d(msg) and e(msg) pass an empty tag
     * instead.
     */
    public static void v(final String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void v(final String tag, final String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(final String tag, final String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void d(final String msg) {
        if (DEBUG) {
            Log.d("", msg);
        }
    }

    public static void e(final String msg) {
        if (DEBUG) {
            Log.e("", msg);
        }
    }

    public static void e(final String tag, final String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
