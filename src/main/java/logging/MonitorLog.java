package logging;

import java.io.Serializable;

import monitoring.LogEvent;

/** One monitored event and the time it happened. */
public class MonitorLog implements Serializable {
    private static final long serialVersionUID = 1L;

    public final LogEvent event;
    public final long timeMillis;

    public MonitorLog(LogEvent event, long timeMillis) {
        this.event = event;
        this.timeMillis = timeMillis;
    }
}
