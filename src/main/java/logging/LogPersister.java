/*
 * Interface for loading and saving collections of MonitorLog entries.
 */
package logging;

import java.util.Collection;

public interface LogPersister {
    Collection<MonitorLog> loadLogs();

    void saveLogs(Collection<MonitorLog> logs);
}
