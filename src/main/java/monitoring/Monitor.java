/*
 * Monitor.enable records an FB_CORE_STARTUP entry stamped with the current time: it loads the
 * stored logs, appends the entry, and saves the whole collection back.
 */
package monitoring;

import java.util.Collection;

import logging.MonitorLog;

public class Monitor {
    public static void enable() {
        Collection<MonitorLog> logs = LogStore.getInstance().loadLogs();
        logs.add(new MonitorLog(LogEvent.FB_CORE_STARTUP, System.currentTimeMillis()));
        LogStore.getInstance().saveLogs(logs);
    }
}
