/*
 * Robolectric tests for the library pieces: the monitoring bootstrap and LogStore persistence,
 * AdSizeCompat matching and pixel maths, the ReceiverService binder stub and proxy, AppUtils
 * helpers, and DialogUtils toasts. The only state the tests share is the static
 * FetchedAppSettingsManager.stored map, which tearDown empties after each test.
 */
package com.milavia.dgem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdSizeCompat;
import app.util.AppUtils;
import app.util.DialogUtils;
import logging.MonitorLog;
import monitoring.LogEvent;
import monitoring.LogStore;
import monitoring.MonitoringBootstrap;
import receiver.ReceiverService;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Without this, settings that enable monitoring would stay in the static map and change the
     * next test's outcome.
     */
    @After
    public void tearDown() {
        FetchedAppSettingsManager.stored.clear();
    }

    /**
     * The file sits in the app's private files directory under the name LogStore uses. Whether it
     * exists shows whether any logs are currently saved.
     */
    private static File logFile() {
        return FacebookSdk.getApplicationContext().getFileStreamPath(LogStore.PERSISTED_LOGS_FILE);
    }

    /**
     * Three rounds of start: with no settings stored, with settings built from false, and with
     * settings built from true. Only the last round writes the log file, and that file holds
     * exactly one entry, FB_CORE_STARTUP, the event Monitor.enable records.
     */
    @Test
    public void monitoringStartsOnlyWhenTheAppSettingsSaySo() {
        MonitoringBootstrap.start();
        assertFalse(logFile().exists());
        FetchedAppSettingsManager.stored.put(FacebookSdk.getApplicationId(), new FetchedAppSettings(false));
        MonitoringBootstrap.start();
        assertFalse(logFile().exists());
        FetchedAppSettingsManager.stored.put(FacebookSdk.getApplicationId(), new FetchedAppSettings(true));
        MonitoringBootstrap.start();
        Collection<MonitorLog> logs = LogStore.getInstance().loadLogs();
        assertEquals(1, logs.size());
        assertEquals(LogEvent.FB_CORE_STARTUP, logs.iterator().next().event);
    }

    /**
     * Loading consumes the file. The first load returns both entries and deletes the file, and a
     * second load returns an empty collection. So a caller that loads, as Monitor.enable does,
     * must save the collection back or the entries are lost.
     */
    @Test
    public void logStoreSavesAndLoadsOnce() {
        Collection<MonitorLog> logs = new ArrayList<>();
        logs.add(new MonitorLog(LogEvent.EVENT_NAME_FOR_TEST_FIRST, 5));
        logs.add(new MonitorLog(LogEvent.EVENT_NAME_FOR_TEST_SECOND, 6));
        LogStore.getInstance().saveLogs(logs);
        assertTrue(logFile().exists());
        Collection<MonitorLog> loaded = LogStore.getInstance().loadLogs();
        assertEquals(2, loaded.size());
        assertFalse("the file is gone after a load", logFile().exists());
        assertTrue(LogStore.getInstance().loadLogs().isEmpty());
    }

    /**
     * BANNER is 320 by 50. Width 400 passes and 401 fails; width 256 passes and 255 fails; at
     * width 320, height 63 and height 39 both fail. These edges fit a window of 0.8 to 1.25 times
     * each side: widths 256 to 400 and heights 40 to 62.
     */
    @Test
    public void adSizeCloseness() {
        AdSizeCompat banner = AdSizeCompat.BANNER;
        assertTrue(banner.isCloseTo(400, 50));
        assertFalse(banner.isCloseTo(401, 50));
        assertTrue(banner.isCloseTo(256, 62));
        assertFalse(banner.isCloseTo(255, 50));
        assertFalse(banner.isCloseTo(320, 63));
        assertFalse(banner.isCloseTo(320, 39));
    }

    /**
     * The target area is 320 × 50 = 16000. small (300 × 45 = 13500) misses it by 2500 and near
     * (330 × 52 = 17160) by 1160, so near wins over small, and LEADERBOARD is not close at all.
     * BANNER matches the target area exactly, so it beats both. When no candidate is close, the
     * result is null.
     */
    @Test
    public void bestSizeIsTheNearestInAreaAmongTheCloseOnes() {
        AdSizeCompat want = new AdSizeCompat(320, 50);
        AdSizeCompat small = new AdSizeCompat(300, 45);
        AdSizeCompat near = new AdSizeCompat(330, 52);
        assertSame(near, want.findBestSize(AdSizeCompat.LEADERBOARD, small, near));
        assertSame(AdSizeCompat.BANNER, want.findBestSize(small, AdSizeCompat.BANNER, near));
        assertNull(want.findBestSize(AdSizeCompat.LEADERBOARD, AdSizeCompat.MEDIUM_RECTANGLE));
    }

    /**
     * Pixel sizes are dp times the display density, rounded; for example, 320 at density 1.5 gives
     * 480. FLUID takes the full screen width in pixels. Equality and hashCode depend only on the
     * dimensions, so a newly built 320 by 50 equals the BANNER constant.
     */
    @Test
    public void adSizePixelsAndEquality() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(320 * density), AdSizeCompat.BANNER.getWidthInPixels(context));
        assertEquals(Math.round(50 * density), AdSizeCompat.BANNER.getHeightInPixels(context));
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, AdSizeCompat.FLUID.getWidthInPixels(context));
        assertTrue(AdSizeCompat.FLUID.isFullWidth() && AdSizeCompat.FLUID.isAutoHeight());
        assertEquals(AdSizeCompat.BANNER, new AdSizeCompat(320, 50));
        assertEquals(AdSizeCompat.BANNER.hashCode(), new AdSizeCompat(320, 50).hashCode());
        assertNotEquals(AdSizeCompat.BANNER, AdSizeCompat.FULL_BANNER);
    }

    /**
     * asInterface returns the stub itself when given the stub, and null for null. Any other binder
     * gets wrapped in a proxy. Here the wrapping Binder forwards onTransact to the stub, so the
     * call crosses a real Parcel round trip: 21 comes back as 42, and a null Bundle arrives as
     * null, giving -1.
     */
    @Test
    public void receiverServiceProcessesThroughTheBinder() throws Exception {
        ReceiverService.Stub stub = new ReceiverService.Stub() {
            @Override
            public int process(Bundle extras) {
                return extras == null ? -1 : extras.getInt("n") * 2;
            }
        };
        assertSame(stub, ReceiverService.Stub.asInterface(stub));
        assertNull(ReceiverService.Stub.asInterface(null));
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        };
        ReceiverService proxy = ReceiverService.Stub.asInterface(remote);
        assertNotEquals(stub, proxy);
        Bundle extras = new Bundle();
        extras.putInt("n", 21);
        assertEquals(42, proxy.process(extras));
        assertEquals(-1, proxy.process(null));
    }

    /**
     * A null context gives false rather than an exception. The detail intent's data string is
     * exactly the package passed in. A missing package has a first-install time of 0. readStream
     * keeps the newline and decodes the bytes as UTF-8, so é survives.
     */
    @Test
    public void appUtilsPackagesIntentsAndStreams() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppUtils.isPackageInstalled(context, context.getPackageName()));
        assertFalse(AppUtils.isPackageInstalled(context, "com.not.here"));
        assertFalse(AppUtils.isPackageInstalled(null, context.getPackageName()));
        assertEquals("com.other", AppUtils.buildDetailIntent(context, "com.other", false).getDataString());
        assertEquals(0, AppUtils.getFirstInstallTime(context, "com.not.here"));
        assertEquals("one\ntwo é", AppUtils.readStream(new ByteArrayInputStream("one\ntwo é".getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * After finish(), showToast shows nothing, so the latest toast is still the earlier one.
     */
    @Test
    public void dialogToastShowsOnlyForALiveActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DialogUtils.showToast(activity, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        activity.finish();
        DialogUtils.showToast(activity, "late");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
