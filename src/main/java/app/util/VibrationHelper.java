/*
 * Starts or cancels a one-shot vibration through the system Vibrator service and does nothing when
 * the service is missing.
 */
package app.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {
    public static void vibrate(Context context, long millis, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // VibrationEffect needs API 26; createOneShot rejects a non-positive millis or an
            // amplitude outside 1 to 255 unless it is DEFAULT_AMPLITUDE.
            vibrator.vibrate(VibrationEffect.createOneShot(millis, amplitude));
        }
    }

    public static void cancelVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Cancel does not check hasVibrator, because cancel is harmless on a device without one.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
