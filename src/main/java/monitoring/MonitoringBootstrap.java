/*
 * Turns on monitoring only when both the SDK-wide monitor flag and the cached app settings allow
 * it, and hands the actual enabling to a replaceable Enabler.
 */
package monitoring;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MonitoringBootstrap {

    // For the sake of testing, this can be replaced with a mock version.
    @VisibleForTesting
    public interface Enabler {
        void enable();
    }

    private static Enabler enabler = new Enabler() {
        @Override
        public void enable() {
            Monitor.enable();
        }
    };

    /**
     * Replaces the enabler that start uses on all later calls.
     */
    static @VisibleForTesting
    void setEnabler(Enabler e) {
        enabler = e;
    }

    public static void start() {
        if (FacebookSdk.getMonitorEnabled()) {
            // Reads only settings that were already fetched, with no network query; if none are
            // cached yet, the result is null and monitoring stays off.
            FetchedAppSettings queriedAppSettings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
            if (queriedAppSettings != null && queriedAppSettings.getMonitorViaDialogEnabled()) {
                enabler.enable();
            }
        }
    }
}
