// Stand-in for the Play Store's install referrer service. It answers OK with the referrer a test or try
// recorded for this install (recorded), else SERVICE_UNAVAILABLE; while disconnecting is set, the service
// drops the connection instead. Answers are posted to the main looper.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    public static ReferrerDetails recorded;
    public static boolean disconnecting;
    public static int connections;

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        connections++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (disconnecting) {
                listener.onInstallReferrerServiceDisconnected();
            } else {
                listener.onInstallReferrerSetupFinished(recorded != null ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
            }
        });
    }

    public ReferrerDetails getInstallReferrer() {
        return recorded;
    }

    public void endConnection() {
    }
}
