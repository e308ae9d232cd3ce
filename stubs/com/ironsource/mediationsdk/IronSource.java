// Stand-in for the ironSource offerwall SDK: the offerwall is available after init with a non-empty app key; showing it opens then closes it.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    public enum AD_UNIT { OFFERWALL }

    private static String userId;
    private static boolean available;
    private static OfferwallListener listener;
    public static int shown;

    public static void setUserId(String id) { userId = id; }
    public static String getUserId() { return userId; }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        available = appKey != null && !appKey.isEmpty();
    }

    public static void setOfferwallListener(OfferwallListener l) {
        listener = l;
        l.onOfferwallAvailable(available);
    }

    public static boolean isOfferwallAvailable() { return available; }

    public static void showOfferwall() {
        if (listener == null) return;
        if (!available) {
            listener.onOfferwallShowFailed(new IronSourceError("offerwall not available"));
            return;
        }
        // The offerwall opens and closes at once and gives no credit, whereas the real offerwall
        // stays open until the user closes it.
        shown++;
        listener.onOfferwallOpened();
        listener.onOfferwallClosed();
    }
}
