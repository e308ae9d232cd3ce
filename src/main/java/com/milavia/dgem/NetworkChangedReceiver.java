package com.milavia.dgem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers itself with an activity as soon as it is built. On each connectivity broadcast that
 * does not report a total loss, it restarts the install-referrer setup.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    public NetworkChangedReceiver(Activity activity) {
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra counts as connected, so any such broadcast without the flag triggers the
        // init call.
        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            InstallReferrerManager.getInstance().init(context);
        }
    }
}
