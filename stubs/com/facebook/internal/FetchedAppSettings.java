// Stand-in for the Facebook SDK (sign-in and the Graph API): an app's settings; getMonitorViaDialogEnabled() tells whether monitoring is enabled.
package com.facebook.internal;

public class FetchedAppSettings {
    private final boolean monitoringEnabled;

    public FetchedAppSettings(boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
    }

    public boolean getMonitorViaDialogEnabled() { return monitoringEnabled; }
}
