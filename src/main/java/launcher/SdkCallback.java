/*
 * Receives SdkLauncher.launch progress, one result or error, and a final onDone, all on a
 * background thread.
 */
package launcher;

public interface SdkCallback {
    void onProgress(int progress);

    void onMessage(String message);

    void onEvent(String key, String value);

    void onDone();
}
