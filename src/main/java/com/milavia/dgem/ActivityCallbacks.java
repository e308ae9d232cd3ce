/*
 * Supplies empty hooks for app creation and activity pause and resume; each does nothing unless
 * overridden.
 */
package com.milavia.dgem;

import android.app.Activity;

public class ActivityCallbacks {
    public void onAppCreate(App app) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }
}
