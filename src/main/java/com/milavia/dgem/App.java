/*
 * Sets up the process-wide SDKs when the application starts and forwards activity resume and pause
 * events to a DefaultActivityCallbacks instance.
 */
package com.milavia.dgem;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import ads.UnityBridge;
import billing.BillingManager;
import monitoring.MonitoringBootstrap;

public class App extends Application {
    public static App instance;
    public static String INVITE_CODE = "";
    public static String UID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because code called during and after startup reads preferences through
        // App.instance.
        instance = this;
        FacebookSdk.sdkInitialize(this);
        MonitoringBootstrap.start();
        UnityBridge.getInstance().init(this);
        // Billing starts connecting here, so BillingManager queries made later from the game find
        // a built client.
        BillingManager.init(this);
        final ActivityCallbacks callbacks = new DefaultActivityCallbacks();
        callbacks.onAppCreate(this);
        // Only resumed and paused reach the callbacks; the other lifecycle events are ignored.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {
                callbacks.onActivityResumed(activity);
            }
            @Override public void onActivityPaused(Activity activity) {
                callbacks.onActivityPaused(activity);
            }
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}
