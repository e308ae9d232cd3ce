// Stand-in for the Facebook SDK (sign-in and the Graph API): initialisation; getApplicationId() is the application id from the manifest's meta-data; getMonitorEnabled() is on once the SDK is initialised.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FacebookSdk {
    private static Context applicationContext;
    private static String applicationId;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            applicationId = info.metaData == null ? null : info.metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            applicationId = null;
        }
    }

    public static Context getApplicationContext() { return applicationContext; }
    public static boolean getMonitorEnabled() { return applicationContext != null; }
    public static String getApplicationId() { return applicationId; }
}
