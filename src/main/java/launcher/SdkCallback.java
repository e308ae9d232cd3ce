package launcher;

public interface SdkCallback {
    void onProgress(int pros);

    void onMessage(String message);

    void onEvent(String key, String value);

    void onDone();
}
