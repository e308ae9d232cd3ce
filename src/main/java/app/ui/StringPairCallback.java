/*
 * Callback reporting that a key/value string pair was updated or removed.
 */
package app.ui;

public interface StringPairCallback {
    void onPairUpdated(String k, String v);
    void onPairRemoved(String k, String v);
}
