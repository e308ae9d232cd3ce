// Stand-in for the Tapjoy offerwall SDK: connect succeeds with a non-empty SDK key.
package com.tapjoy;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Tapjoy {
    private static boolean connected;
    private static String userId;
    public static final List<TJPlacement> placements = new ArrayList<>();

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        // Any non-empty key connects, and the listener is called before returning, whereas the
        // real Tapjoy SDK connects asynchronously.
        connected = sdkKey != null && !sdkKey.isEmpty();
        if (connected) listener.onConnectSuccess();
        else listener.onConnectFailure();
        return connected;
    }

    public static boolean isConnected() { return connected; }
    public static void setUserID(String id) { userId = id; }
    public static String getUserID() { return userId; }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        TJPlacement placement = new TJPlacement(name, listener);
        placements.add(placement);
        return placement;
    }
}
