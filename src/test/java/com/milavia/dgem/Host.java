/*
 * Helpers the tests share for starting the app and reading its results. start() resets the static
 * recorders and ids, then builds UnityPlayerActivity through Robolectric and keeps its controller
 * in a static field. Tests then call idle() to run work queued on the main looper, and read what
 * reached the game through texts() or sentTo(). setStatic and installApp change process-wide
 * state: private static fields, and the shadow package manager.
 */
package com.milavia.dgem;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.appsflyer.independent.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the program joins it, and reads what the game and the stand-ins got. */
public class Host {
    /**
     * Set by each start() call. Tests use it for later lifecycle steps, such as the pause and
     * resume in the share test, on the activity started last.
     */
    public static ActivityController<UnityPlayerActivity> controller;

    /**
     * The recorders are cleared and App.UID and App.INVITE_CODE reset before the activity is
     * built, so a test sees only what its own activity produced. awaitLaunch runs before idle(),
     * so the launch thread has reported 100 by the time queued main-looper work is drained.
     */
    public static UnityPlayerActivity start() throws Exception {
        UnityPlayer.messages.clear();
        MobclickAgent.events.clear();
        AppsFlyerLib.getInstance().tracked.clear();
        App.UID = "";
        App.INVITE_CODE = "";
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume();
        UnityHost.awaitLaunch();
        idle();
        return controller.get();
    }

    /**
     * Runs only tasks that are due now. Delayed tasks wait until a test moves the clock with
     * idleFor.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the messages the game got. */
    public static List<String> texts() {
        // Each recorded message is an array whose index 2 holds the text. The copy is made while
        // holding the UnityPlayer class monitor and returned as a new list, so messages that
        // arrive later don't change what the caller holds.
        List<String> list = new ArrayList<>();
        synchronized (UnityPlayer.class) {
            for (String[] m : UnityPlayer.messages) list.add(m[2]);
        }
        return list;
    }

    /** The texts of the messages the game got through the named method. */
    public static List<String> sentTo(String method) {
        // Filters on index 1 of each message, for example sentTo("onPurchaseResult"). A null
        // method name throws a NullPointerException from equals.
        List<String> list = new ArrayList<>();
        synchronized (UnityPlayer.class) {
            for (String[] m : UnityPlayer.messages) if (method.equals(m[1])) list.add(m[2]);
        }
        return list;
    }

    /**
     * getDeclaredField finds fields declared on that exact class, private ones included, and
     * setAccessible allows writing them. The null target works only for static fields, for example
     * resetting InstallReferrerManager.retryCount to 0.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Installs a package with a launcher activity. */
    public static void installApp(String pkg) {
        // The component is the package name plus ".Main", for example com.friend.app.Main. It gets
        // a MAIN/LAUNCHER filter, so a launch intent for the package resolves to it. The activity
        // is added before its filter is attached.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
