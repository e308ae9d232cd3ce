/*
 * Single-method listener that hands one string result back to its caller.
 */
package app.callback;

public interface Callback {
    void onResult(String result);
}
