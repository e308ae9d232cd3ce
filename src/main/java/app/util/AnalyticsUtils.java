/*
 * Sends analytics events to MobclickAgent and times named events. startTiming stores a start time
 * for an event id in a shared map. A later endTiming call for the same id reads and removes that
 * time, reports the elapsed milliseconds as an event value when they are positive and under a
 * threshold, and returns them. The map is locked on itself, so a timer can start on one thread and
 * end on another.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> m, int du) {
        MobclickAgent.onEventValue(context, eventId, m, du);
    }

    /**
     * Start times in milliseconds, keyed by event id. Starting the same id again overwrites the
     * earlier time.
     */
    private static final Map<String, Long> eventTimers = new HashMap<String, Long>();

    public static void startTiming(Context context, String eventId) {
        synchronized (eventTimers) {
            eventTimers.put(eventId, System.currentTimeMillis());
        }
    }

    public static long endTiming(Context context, String eventId) {
        // 2147483 seconds is Integer.MAX_VALUE milliseconds divided by 1000, so any positive int
        // elapsed time passes the threshold check.
        return endTimingWithThreshold(context, eventId, 2147483);
    }

    public static long endTimingWithThreshold(Context context, String eventId, int thresholdInSeconds) {
        Long startTime = null;
        try {
            synchronized (eventTimers) {
                startTime = eventTimers.get(eventId);
                if (startTime != null) {
                    int elapsedMilliseconds = (int) (System.currentTimeMillis() - startTime.longValue());
                    // Example: 3500 ms with a threshold of 3 gives 3500 / 1000 = 3, which is not
                    // below 3. Nothing is reported, but the timer is still removed and 3500 is
                    // returned.
                    if (elapsedMilliseconds > 0
                            && elapsedMilliseconds / 1000 < thresholdInSeconds) {
                        onEventValue(context, eventId, null, elapsedMilliseconds);
                    }

                    eventTimers.remove(eventId);
                    return elapsedMilliseconds;
                }
            }
        } catch(Exception e) {
        }

        // Reached when no timer was started for the id, or when an exception was swallowed.
        return 0;
    }

}
