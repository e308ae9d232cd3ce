/*
 * Process-wide static holder shared across the app. It keeps key names decoded when the class
 * loads, the current Activity and its class, one shared Gson instance and a single result
 * Callback. Every field is public, and all but the keys are mutable, so whichever caller assigns
 * them last wins.
 */
package app.state;

import android.app.Activity;

import app.callback.Callback;
import app.crypto.StringCipher;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppState {
    public final static String facebookUidKey = StringCipher.decrypt(new byte[]{}, "");
    public final static String adwordsReferrerKey = StringCipher.decrypt(new byte[]{}, "");
    public final static String launcherTypeKey = StringCipher.decrypt(new byte[]{}, "");
    public final static String firebaseTokenKey = StringCipher.decrypt(new byte[]{}, "");
    public final static String firstInstallKey = StringCipher.decrypt(new byte[]{}, "");
    public final static String idfaKey = StringCipher.decrypt(new byte[]{}, "");
    public final static String emptyKey = StringCipher.decrypt(new byte[]{}, "");
    public final static String uidKey = StringCipher.decrypt(new byte[]{}, "");
    public final static String reportErrorKey = StringCipher.decrypt(new byte[]{}, "");

    public static Activity activity;

    public static Class activityClass = null;

    public static Gson gson = new GsonBuilder().create();

    public static Callback callback;

    /**
     * Both fields are set together so activityClass matches activity; a null act throws at
     * getClass after activity has already been set to null.
     */
    public static void setActivity(Activity act) {
        activity = act;
        activityClass = act.getClass();
    }

    /**
     * Replaces any earlier callback, because only one listener is held at a time.
     */
    public static void setCallback(Callback cb) {
        callback = cb;
    }
}
