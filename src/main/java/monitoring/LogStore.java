/*
 * Persists monitoring logs as one serialized collection in an app-private file, reached through a
 * lazily created singleton. saveLogs writes the whole collection with Java serialization and
 * replaces any earlier file. loadLogs reads it back and then deletes the file, so each saved batch
 * is returned at most once. Both methods use FacebookSdk's application context, so the SDK must be
 * initialized before either is called.
 */
package monitoring;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LogStore implements logging.LogPersister {
    private static LogStore instance = null;

    public static final String PERSISTED_LOGS_FILE = "facebooksdk.monitoring.persistedlogs";

    private LogStore(){}

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LogStore getInstance() {
        if (instance == null) {
            instance = new LogStore();
        }
        return instance;
    }

    @Override
    public Collection<logging.MonitorLog> loadLogs() {
        ObjectInputStream ois = null;
        FileInputStream fin = null;
        // Starts as an empty list, so a missing or unreadable file yields an empty collection
        // rather than null.
        Collection<logging.MonitorLog> logs = new ArrayList<>();
        Context applicationContext = FacebookSdk.getApplicationContext();
        try {
            fin = applicationContext.openFileInput(PERSISTED_LOGS_FILE);
            ois = new ObjectInputStream(new BufferedInputStream(fin));
            //noinspection unchecked
            logs = (Collection<logging.MonitorLog>)ois.readObject();
        } catch (Exception e) {
            // ignore
        } finally {
            Utility.closeQuietly(ois);
            Utility.closeQuietly(fin);
            try {
                // The file is deleted even after a successful read, so a second loadLogs with no
                // saveLogs in between returns an empty collection.
                applicationContext.getFileStreamPath(PERSISTED_LOGS_FILE).delete();
            } catch (Exception e) {
                // ignore
            }
        }
        return logs;
    }

    @Override
    public void saveLogs(Collection<logging.MonitorLog> logs) {
        ObjectOutputStream oos = null;
        Context applicationContext = FacebookSdk.getApplicationContext();
        try {
            oos = new ObjectOutputStream(
                    new BufferedOutputStream(applicationContext.openFileOutput(
                            PERSISTED_LOGS_FILE, Context.MODE_PRIVATE)));
            oos.writeObject(logs);
        } catch(Exception e) {
            // a partially written file is removed
            try {
                applicationContext.getFileStreamPath(PERSISTED_LOGS_FILE).delete();
            } catch (Exception ignored) {
                // ignore
            }
        } finally {
            Utility.closeQuietly(oos);
        }
    }
}
