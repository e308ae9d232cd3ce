// Stand-in for the Tapjoy offerwall SDK: the connection listener.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
