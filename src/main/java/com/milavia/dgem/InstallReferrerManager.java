/*
 * Reads the install referrer through InstallReferrerClient, stores it in preferences, reports
 * selected query parameters to analytics and passes it to a one-shot callback in AppState.
 * getInstance returns one lazily built instance. init opens a connection whose listener either
 * processes the referrer and closes the connection, or calls init again when the service
 * disconnects. The retry state, retryCount and referrerReceived, is static and shared by every
 * init call, while the delayed Runnable belongs to the instance.
 */
package com.milavia.dgem;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.state.AppState;
import app.util.AnalyticsUtils;
import app.util.DeviceHelper;
import codec.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallReferrerManager {

    public static String TAG = StringDecoder.decode(new byte[]{}, "");
    private InstallReferrerClient referrerClient;
    /**
     * Set only after a non-empty referrer has been handled, which stops all further disconnect
     * retries.
     */
    private static boolean referrerReceived = false;

    /**
     * Counts disconnect retries across all init calls: below 100 it retries at once, from 100 to
     * 119 it schedules delayed retries, and at 120 it stops.
     */
    private static int retryCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so delayed
     * retries run on that thread.
     */
    private static final Handler handler = new Handler();
    /**
     * One retry task is reused for every delayed post and cleared when retries give up.
     */
    private Runnable runnable = null;

    public static InstallReferrerManager getInstance() {
        return Holder.instance;
    }

    public void init(final Context context) {
        // A restricted context skips setup entirely, so there is no referrer and no retry.
        if (context.isRestricted()) return;
        // Each call builds a fresh client and replaces this field, so the listener below always
        // acts on the latest client.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                String url = null;
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK: {
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                            // When both timestamps are zero or negative, the response is treated
                            // as empty: the switch exits without reading the referrer, and
                            // referrerReceived stays false.
                            if (response.getInstallBeginTimestampSeconds() <= 0L
                                    && response.getReferrerClickTimestampSeconds() <= 0L) {
                                break;
                            }
                            url = response.getInstallReferrer();
                            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url);
                            // An empty referrer is neither handled nor marked received, so the
                            // disconnect path can still retry.
                            if (!TextUtils.isEmpty(url)) {
                                handleReferrer(context.getApplicationContext(), url);
                                referrerReceived = true;
                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE: {
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    }

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }
                // Every response code reaches this point, so the connection is closed after one
                // attempt.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null)
                    referrerClient.endConnection();
                // Retry at once up to 100 times, then every 3 minutes until 120 attempts
                if (!referrerReceived && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else if (!referrerReceived) {
                    retryCount++;
                    // Worked example: on the disconnect where retryCount is 100 it becomes 101 and
                    // a retry is posted 180000 ms (3 minutes) later. This repeats through 119, and
                    // the disconnect that brings it to 120 removes any pending retry and returns.
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    handler.postDelayed(runnable, 180000L);
                }

            }
        });
    }


    private InstallReferrerManager() {
    }

    /**
     * Holder idiom: instance is built when Holder is first loaded by getInstance, and JVM class
     * initialization guarantees a single instance.
     */
    private static class Holder {
        private static final InstallReferrerManager instance = new InstallReferrerManager();
    }


    // 处理IRD
    private void handleReferrer(Context context, String referrerStr) {
        // Analytics sees the full referrer; only the stored copy is capped below.
        reportReferrerParams(context, referrerStr);
        // A 1500-character referrer, for example, is stored as its first 1024 characters.
        if (referrerStr.length() > 1024) {
            referrerStr = referrerStr.substring(0, 1024);
        }
        DeviceHelper.setStringPref(context, StringDecoder.decode(new byte[]{}, ""), referrerStr);
        // The callback fires once and is then cleared, so a referrer handled later is stored but
        // not delivered.
        if (AppState.callback != null) {
            AppState.callback.onResult(referrerStr);
            AppState.callback = null;
        }
    }

    private void reportReferrerParams(Context context, String referrer) {
        // The referrer, placed after a decoded prefix, is parsed as a Uri so each key can be read
        // with getQueryParameter.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);
        List<String> keyList = Arrays.asList(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );
        // LinkedHashMap keeps the found parameters in keyList order for the log lines and the
        // event.
        Map<String, String> referrerParams = new LinkedHashMap<>();
        for (String key : keyList) {
            putQueryParam(uri, key, referrerParams);
        }
        for (Map.Entry<String, String> param : referrerParams.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + param.getKey() + StringDecoder.decode(new byte[]{}, "") + param.getValue());
        }
        // The event is sent even when no key matched and the map is empty.
        AnalyticsUtils.onEvent(context, StringDecoder.decode(new byte[]{}, ""), referrerParams);
    }

    private void putQueryParam(Uri uri, String key, Map<String, String> output) {
        String value = uri.getQueryParameter(key);
        // Missing or empty values are left out of the map.
        if (!TextUtils.isEmpty(value)) {
            output.put(key, value);
        }
    }

}
