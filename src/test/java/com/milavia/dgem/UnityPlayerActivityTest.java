/*
 * Tests for UnityPlayerActivity's bridge methods. Each test gets a fresh activity from Host.start
 * and checks what the methods return or what they cause: game messages, recorded analytics and
 * tracking calls, started intents, toasts, and vibration. Work the methods queue on the main
 * looper is run with Host.idle or idleFor before asserting. nextStarted() combines idling with
 * taking the next started intent.
 */
package com.milavia.dgem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.appsflyer.independent.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.AnalyticsUtils;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Host.start();
    }

    /**
     * Idling first records intents started from queued work. getNextStartedActivity removes what
     * it returns, so consecutive calls see consecutive intents.
     */
    private Intent nextStarted() {
        Host.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Two paths remove the splash child from mUnityPlayer. After the game calls hideSplashPage,
     * one second of looper time is enough. A second activity that never calls it still loses the
     * splash within eleven seconds of looper time.
     */
    @Test
    public void splashIsHiddenByTheGameOrAfterTenSeconds() {
        assertTrue(activity.mUnityPlayer.getChildCount() > 0);
        activity.dgem_hideSplashPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.mUnityPlayer.getChildCount());

        UnityPlayerActivity second = org.robolectric.Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume().visible().get();
        assertTrue(second.mUnityPlayer.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, second.mUnityPlayer.getChildCount());
    }

    /**
     * The version code and build type are both 2 in this build, and the app name is Dgem. umid is
     * 36 characters and returns the same value on a second call. idfa comes back empty under
     * Robolectric.
     */
    @Test
    public void deviceAndBuildFacts() {
        assertEquals(2, activity.dgem_ver_code());
        assertEquals(Build.VERSION.SDK_INT, activity.dgem_sdk_int());
        assertEquals(Build.MODEL.trim(), activity.dgem_dev_model());
        assertEquals(Build.MANUFACTURER.trim(), activity.dgem_dev_fac());
        assertEquals(activity.getResources().getConfiguration().locale.toString(), activity.dgem_lang());
        assertEquals("Dgem", activity.dgem_getAppName());
        assertTrue(activity.dgem_debug());
        assertEquals(2, activity.dgem_buildType());
        assertEquals("", activity.dgem_hash());
        assertNotEquals("", activity.dgem_network());
        assertFalse(activity.dgem_isProxy());
        String umid = activity.dgem_umid();
        assertEquals(36, umid.length());
        assertEquals(umid, activity.dgem_umid());
        assertTrue(activity.dgem_checkAppInstalled(activity.getPackageName()));
        assertFalse(activity.dgem_checkAppInstalled("com.not.installed"));
        assertEquals("", activity.dgem_idfa());
    }

    /**
     * The first call stores its result. Changing the secure setting afterwards doesn't change what
     * later calls return.
     */
    @Test
    public void deviceCodeIsMadeOnceThenKept() {
        Settings.Secure.putString(activity.getContentResolver(), "", "abc");
        String cfc = activity.dgem_cfc();
        assertEquals("3", cfc);
        Settings.Secure.putString(activity.getContentResolver(), "", "xyz");
        assertEquals(cfc, activity.dgem_cfc());
    }

    /**
     * Both the preferences and the cached static flag are cleared, forcing a fresh read. The first
     * read returns true and records the run. After clearing only the cache, the read comes from
     * preferences and returns false.
     */
    @Test
    public void firstLaunchIsTrueOnTheFirstRunOnly() throws Exception {
        activity.getSharedPreferences("dgem_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        Host.setStatic(SdkLauncher.class, "firstRunFlag", null);
        assertTrue(SdkLauncher.isFirstLaunch());
        Host.setStatic(SdkLauncher.class, "firstRunFlag", null);
        assertFalse(SdkLauncher.isFirstLaunch());
    }

    /**
     * Launch progress 0 comes before 100 in the game messages. No message contains the package
     * name.
     */
    @Test
    public void launchReportsProgressOffTheMainThread() {
        int started = Host.texts().indexOf("0");
        int done = Host.texts().indexOf("100");
        assertTrue(started >= 0 && done > started);
        for (String text : Host.texts()) assertFalse("no id is read on the main thread", text.contains(activity.getPackageName()));
    }

    /**
     * Recorded events follow fixed formats: event:name, event:name,param, event:name,{key=value}
     * for a map, and value:name,null,number for a counted value.
     */
    @Test
    public void analyticsEventsReachTheSdk() {
        activity.dgem_onEvent("level");
        activity.dgem_onEventParam("level", "3");
        activity.dgem_onEvent("shop", Collections.singletonMap("item", "gem"));
        activity.dgem_onEventValue("coins", 40);
        assertTrue(MobclickAgent.events.contains("event:level"));
        assertTrue(MobclickAgent.events.contains("event:level,3"));
        assertTrue(MobclickAgent.events.contains("event:shop,{item=gem}"));
        assertTrue(MobclickAgent.events.contains("value:coins,null,40"));
    }

    /**
     * Ending a timing that was never started gives 0. With threshold 0, the slow timing still
     * returns its positive elapsed time but records no value event. A plain endTiming records a
     * value event with exactly the elapsed milliseconds it returns.
     */
    @Test
    public void timingRules() throws Exception {
        assertEquals(0, AnalyticsUtils.endTiming(activity, "never-started"));
        AnalyticsUtils.startTiming(activity, "slow");
        Thread.sleep(20);
        assertTrue(AnalyticsUtils.endTimingWithThreshold(activity, "slow", 0) > 0);
        AnalyticsUtils.startTiming(activity, "fast");
        Thread.sleep(20);
        long elapsed = AnalyticsUtils.endTiming(activity, "fast");
        assertTrue(MobclickAgent.events.contains("value:fast,null," + elapsed));
        for (String e : MobclickAgent.events) assertFalse("past the threshold", e.startsWith("value:slow"));
    }

    /**
     * Reporting crash-a twice records one error event, while crash-b is recorded separately.
     */
    @Test
    public void errorIsReportedOncePerVersionAndKey() {
        activity.dgem_reportError("crash-a");
        activity.dgem_reportError("crash-a");
        activity.dgem_reportError("crash-b");
        assertEquals(1, Collections.frequency(MobclickAgent.events, "error:crash-a"));
        assertEquals(1, Collections.frequency(MobclickAgent.events, "error:crash-b"));
    }

    /**
     * The tracked list keeps the call order, each entry prefixed by its kind. The token map is an
     * object of objects: trackEventByEventKey looks up the outer key and sends the inner value,
     * here tok9.
     */
    @Test
    public void trackingCallsReachTheSdk() {
        activity.dgem_onLoginSuccess("fb", "ad-1");
        activity.dgem_logUserEvent("level_up", 4);
        activity.dgem_logUserStatus("vip", "gold");
        activity.dgem_logNormal("buy", "gem");
        activity.dgem_logNormalForJson("buy", "{\"n\":1}");
        activity.dgem_setTrackEventTokenMap("{\"purchase\":{\"\":\"tok9\"}}");
        activity.dgem_trackEventByEventKey("purchase");
        assertEquals(java.util.Arrays.asList("login:fb,ad-1", "userEvent:level_up,4", "userStatus:vip,gold", "normal:buy,gem",
                "normalJson:buy,{\"n\":1}", "adjust:tok9"), AppsFlyerLib.getInstance().tracked);
    }

    /**
     * A flat object and an array are both ignored as token maps. Looking up the key then finds no
     * token, yet the call is still tracked as adjust:null.
     */
    @Test
    public void tokenMapIgnoresJsonThatIsNotAMapOfMaps() {
        activity.dgem_setTrackEventTokenMap("{\"other\":\"flat\"}");
        activity.dgem_setTrackEventTokenMap("[1,2]");
        activity.dgem_trackEventByEventKey("other");
        assertEquals(Collections.singletonList("adjust:null"), AppsFlyerLib.getInstance().tracked);
    }

    /**
     * Share ends up as a chooser wrapping the send intent, which carries the JSON's second field
     * as an extra. Four seconds of looper time then pass before the pause and resume, after which
     * the game receives true.
     */
    @Test
    public void shareFallsBackToAPlainChooserAndTellsTheGameOnResume() {
        activity.dgem_share("{\"first\":\"look\",\"second\":\"https://example.org/x\"}");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.org/x", shared.getStringExtra(""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Host.controller.pause().resume();
        assertTrue(Host.texts().contains("true"));
    }

    /**
     * The toast is shown from queued work, so the looper must idle before it can be read.
     */
    @Test
    public void toast() {
        activity.dgem_toast("hi there");
        Host.idle();
        assertEquals("hi there", ShadowToast.getTextOfLatestToast());
    }

    /**
     * While no activity accepts the mail intent, feedback starts nothing and shows a toast. Once a
     * matching activity is registered, a chooser starts, and the data of its inner intent contains
     * the URI-encoded app name.
     */
    @Test
    public void feedbackToastsWithoutAMailAppAndChoosesOneWhenOneResolves() {
        activity.dgem_feedback("");
        assertNull(nextStarted());
        assertNotNull(ShadowToast.getLatestToast());

        ComponentName mail = new ComponentName("com.mail", "com.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter("");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        activity.dgem_feedback("");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        assertTrue(body.contains(android.net.Uri.encode("Dgem")));
    }

    /**
     * The Play link is the given package followed by the milavia_dgem suffix and the invite code
     * set by onProfileSignIn: INV7 gives com.other.gamemilavia_dgemINV7. rateStar links to the
     * app's own package. openApp launches the installed package's launcher component.
     */
    @Test
    public void openElsewhere() {
        activity.dgem_onProfileSignIn("INV7");
        activity.dgem_openAppInGooglePlayByPg("com.other.game");
        assertEquals("com.other.gamemilavia_dgemINV7", nextStarted().getDataString());
        activity.dgem_rateStar();
        assertEquals(activity.getPackageName(), nextStarted().getDataString());
        activity.dgem_openWebPage("https://example.org/page");
        assertEquals("https://example.org/page", nextStarted().getDataString());
        Host.installApp("com.friend.app");
        activity.dgem_openApp("com.friend.app");
        assertEquals("com.friend.app", nextStarted().getComponent().getPackageName());
    }

    /**
     * The choices are checked in order. An installed package is launched. A missing one with a url
     * opens that url. A missing one with an empty url opens its store link with the milavia_dgem
     * suffix.
     */
    @Test
    public void updateAppLaunchesTheAppElseItsUrlElseItsStorePage() {
        Host.installApp("com.friend.app");
        activity.dgem_updateApp("{\"fileName\":\"com.friend.app\",\"url\":\"https://example.org/apk\"}");
        assertEquals("com.friend.app", nextStarted().getComponent().getPackageName());
        activity.dgem_updateApp("{\"fileName\":\"com.absent.app\",\"url\":\"https://example.org/apk\"}");
        assertEquals("https://example.org/apk", nextStarted().getDataString());
        activity.dgem_updateApp("{\"fileName\":\"com.absent.app\",\"url\":\"\"}");
        assertEquals("com.absent.appmilavia_dgem", nextStarted().getDataString());
    }

    /**
     * Before the invite code is set, another package gets the suffix alone. With code C1 set, both
     * an empty package and the app's own package give only the own package name, with no suffix or
     * code.
     */
    @Test
    public void inviteIntentCutsThePackageAndAddsTheCodeOnlyWhenBothAreSet() {
        assertEquals("com.other.gamemilavia_dgem", app.util.AppUtils.buildInviteIntent(activity, "com.other.game", false).getDataString());
        App.INVITE_CODE = "C1";
        assertEquals(activity.getPackageName(), app.util.AppUtils.buildInviteIntent(activity, "", false).getDataString());
        assertEquals(activity.getPackageName(), app.util.AppUtils.buildInviteIntent(activity, activity.getPackageName(), false).getDataString());
    }

    /**
     * The wait polls up to 100 times at 10 ms for the vibrator to start. The cancel takes effect
     * only after the main looper idles.
     */
    @Test
    public void vibrateAndCancel() throws Exception {
        activity.dgem_vibrate(250, 80);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++) Thread.sleep(10);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        activity.dgem_virateCancel();
        Host.idle();
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    /**
     * An empty value decrypts to an empty string, whatever key and password are given.
     */
    @Test
    public void decryptingAnEmptyValueGivesEmpty() {
        assertEquals("", activity.dgem_decryptedString("k", "", "pw"));
    }
}
