// Stand-in for the analytics SDK: events and error reports are kept in a list and logged; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each call appends one prefixed line to a public list, which the analytics SDK does not have and
 * which nothing in this class clears, and every call ignores its context argument.
 */
public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    private static synchronized void keep(String line) {
        events.add(line);
        Log.i("MobclickAgent", line);
    }

    public static void onEvent(Context context, String id) { keep("event:" + id); }
    public static void onEvent(Context context, String id, String label) { keep("event:" + id + "," + label); }
    public static void onEvent(Context context, String id, Map<String, String> map) { keep("event:" + id + "," + map); }

    public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
        keep("value:" + id + "," + map + "," + value);
    }

    public static void reportError(Context context, String error) { keep("error:" + error); }
}
