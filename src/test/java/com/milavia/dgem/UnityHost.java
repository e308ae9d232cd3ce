/*
 * Alongside its run test, the class supplies the launch wait Host.start uses, plus a small
 * reflection dispatcher. call() picks a public dgem_ method by name and argument count, and
 * convert() turns each JSON value into that method's parameter type. run() also checks that the
 * lifecycle calls before and after the script each add the expected number of messages with a
 * fixed text.
 */
package com.milavia.dgem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the Unity engine's part and no more. It builds UnityPlayerActivity (App as the application),
 * then calls the dgem_ methods listed in the file named by -Dunity.script, one JSON array a line
 * (the method's name, then its arguments), as the game would, and prints what each call gave.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /** Waits for SdkLauncher.launch's thread, which reports progress 100 last. */
    static void awaitLaunch() throws InterruptedException {
        // Polls up to 200 times at 10 ms, about two seconds. If progress 100 never arrives, it
        // returns anyway without failing.
        for (int i = 0; i < 200 && count("100") == 0; i++) Thread.sleep(10);
    }

    /**
     * Counts only messages whose text equals the argument exactly.
     */
    static int count(String text) {
        return Collections.frequency(Host.texts(), text);
    }

    /**
     * The first public method whose name and argument count match is used. When the last parameter
     * is a Map and the JSON value wasn't an object, that overload is skipped and the search goes
     * on. If nothing matches, the exception reports the name and count, for example "dgem_toast
     * with 2 arguments".
     */
    static Object call(UnityPlayerActivity activity, JSONArray line) throws Exception {
        String name = line.getString(0);
        for (Method m : UnityPlayerActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != line.length() - 1) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) args[i] = convert(types[i], line.get(i + 1));
            if (args.length > 0 && args[args.length - 1] == null && types[types.length - 1] == Map.class) continue;
            return m.invoke(activity, args);
        }
        throw new NoSuchMethodException(name + " with " + (line.length() - 1) + " arguments");
    }

    /**
     * Numeric parameters narrow through Number, so 3.7 passed as int becomes 3. Booleans are
     * passed through unchanged. Map parameters copy the object's keys with getString values. A
     * non-object value for a Map becomes null, which call() uses to skip that overload. Everything
     * else goes through String.valueOf, so a number 5 becomes "5" and a nested object becomes its
     * JSON text.
     */
    static Object convert(Class<?> type, Object value) throws Exception {
        if (type == int.class) return ((Number) value).intValue();
        if (type == long.class) return ((Number) value).longValue();
        if (type == double.class) return ((Number) value).doubleValue();
        if (type == boolean.class) return value;
        if (type == Map.class) {
            if (!(value instanceof JSONObject)) return null;
            Map<String, String> map = new HashMap<>();
            JSONObject json = (JSONObject) value;
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, json.getString(k));
            }
            return map;
        }
        return String.valueOf(value);
    }

    /**
     * The activity is only created at first, and awaitLaunch runs before start and resume. That
     * way the baseline count already includes the launch's messages, and the assertion sees just
     * the two that start and resume add.
     */
    @Test
    public void run() throws Exception {
        UnityPlayer.messages.clear();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        UnityPlayerActivity activity = controller.get();
        assertSame(App.instance, activity.getApplication());
        assertTrue("the splash stands over the Unity view", activity.mUnityPlayer.getChildCount() > 0);
        awaitLaunch();
        int lifecycle = count("");
        controller.start().resume();
        assertEquals("start and resume reach the game", lifecycle + 2, count(""));

        String script = System.getProperty("unity.script");
        if (script != null && !script.isEmpty()) {
            // Keeping the latest toast lets each script line print only a toast it caused.
            android.widget.Toast shown = ShadowToast.getLatestToast();
            for (String text : Files.readAllLines(Paths.get(script))) {
                if (text.trim().isEmpty()) continue;
                JSONArray line = new JSONArray(text);
                System.out.println("> " + line);
                Object result;
                // Only exceptions thrown inside the invoked method are caught and printed. A bad
                // JSON line or a missing method ends the test.
                try {
                    result = call(activity, line);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    result = "threw " + e.getCause();
                }
                // Idling, sleeping 50 ms, and idling again gives background threads time to queue
                // results on the main looper, then runs those results before anything is printed.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("  returned: " + result);
                // getNextStartedActivity removes the intent it returns, so each started intent is
                // printed once.
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null) System.out.println("  started: " + started);
                if (ShadowToast.getLatestToast() != shown) {
                    shown = ShadowToast.getLatestToast();
                    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        }
        // The baseline is taken again after the script, so messages the script caused don't affect
        // the count that pause, stop and destroy must add.
        lifecycle = count("");
        controller.pause().stop().destroy();
        assertEquals("pause, stop and destroy reach the game", lifecycle + 3, count(""));
    }
}
