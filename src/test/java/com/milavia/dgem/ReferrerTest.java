/*
 * Tests for the install-referrer flow that a connectivity broadcast starts. InstallReferrerClient
 * counts connections and returns the recorded details, or disconnects when told to. setUp resets
 * InstallReferrerManager's retry count and received flag through reflection, because they are
 * private statics that would otherwise carry over. tearDown clears the recorded details and the
 * disconnect switch.
 */
package com.milavia.dgem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.DeviceHelper;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
    private UnityPlayerActivity activity;

    /**
     * The resets happen before Host.start because building the activity can already begin the
     * referrer flow.
     */
    @Before
    public void setUp() throws Exception {
        Host.setStatic(InstallReferrerManager.class, "retryCount", 0);
        Host.setStatic(InstallReferrerManager.class, "referrerReceived", false);
        InstallReferrerClient.connections = 0;
        activity = Host.start();
    }

    @After
    public void tearDown() {
        InstallReferrerClient.recorded = null;
        InstallReferrerClient.disconnecting = false;
    }

    /**
     * A broadcast without EXTRA_NO_CONNECTIVITY counts as the network coming up. idle delivers it
     * and runs any work it queues.
     */
    private void networkComesUp() {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
    }

    /**
     * The first broadcast reports the referrer to analytics, saves it, and sends it to the game.
     * The second broadcast sends nothing new, so the text appears once. Clearing then empties the
     * saved value.
     */
    @Test
    public void referrerIsReportedSavedAndSentToTheGameOnce() {
        InstallReferrerClient.recorded = new ReferrerDetails("utm_source=ads&utm_medium=cpc", 100, 200);
        networkComesUp();
        assertTrue(MobclickAgent.events.contains("event:,{}"));
        assertEquals("utm_source=ads&utm_medium=cpc", activity.dgem_getAdWords());
        networkComesUp();
        assertEquals(1, Collections.frequency(Host.texts(), "utm_source=ads&utm_medium=cpc"));
        activity.dgem_clearAdWords();
        assertEquals("", activity.dgem_getAdWords());
    }

    /**
     * A 1500-character referrer is stored as its first 1024 characters.
     */
    @Test
    public void aLongReferrerIsCutTo1024() {
        InstallReferrerClient.recorded = new ReferrerDetails(String.join("", Collections.nCopies(1500, "r")), 1, 1);
        networkComesUp();
        assertEquals(1024, activity.dgem_getAdWords().length());
    }

    /**
     * With no recorded details the client doesn't answer OK. There is one connection and no retry,
     * and the previously saved value stays.
     */
    @Test
    public void anAnswerOtherThanOkSavesNothing() {
        DeviceHelper.setStringPref(activity, "", "before");
        networkComesUp();
        assertEquals(1, InstallReferrerClient.connections);
        assertEquals("before", activity.dgem_getAdWords());
    }

    @Test
    public void noBroadcastWhileThereIsNoConnectivity() {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Host.idle();
        assertEquals(0, InstallReferrerClient.connections);
    }

    /**
     * The first attempt plus 100 immediate retries gives 101 connections. Each further retry waits
     * three minutes, so 3 minutes later the count is 102. Retries stop at 120 connections, 18
     * intervals (54 minutes) later, so the remaining two hours add nothing past 120.
     */
    @Test
    public void aDisconnectIsRetriedAtOnce100TimesThenEveryThreeMinutesUntil120() {
        InstallReferrerClient.disconnecting = true;
        networkComesUp();
        assertEquals(101, InstallReferrerClient.connections);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(102, InstallReferrerClient.connections);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(120, InstallReferrerClient.connections);
    }
}
