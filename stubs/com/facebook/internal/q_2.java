// Stand-in for the Facebook SDK (sign-in and the Graph API): an app's settings; tR() tells whether monitoring is enabled.
package com.facebook.internal;

public class q_2 {
    private final boolean monitoringEnabled;

    public q_2(boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
    }

    public boolean tR() { return monitoringEnabled; }
}
