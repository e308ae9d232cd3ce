// Stand-in for the in-house ad, analytics and tracking SDK. No ad network is reached: after init every
// placement has an ad ready, and show* calls the listeners as an ad would
// (a video grants its reward when watched to the end). Tracking calls are kept in a list.
package com.appsflyer.independent;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.appsflyer.independent.ad.AdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public final List<String> tracked = new ArrayList<>();
    private final Map<String, String> tokenMap = new HashMap<>();
    private AdListener video, interstitial, banner;
    private boolean ready;
    /** Whether the viewer watches a rewarded video to its end (a test or try may set it). */
    public static boolean watchedToEnd = true;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    private void track(String line) {
        tracked.add(line);
    }

    public AppsFlyerLib setEvents(Context context) { return this; }
    public AppsFlyerLib setUM(Context context, String market) { return this; }
    public AppsFlyerLib setAdjust(Context context, String token) { return this; }
    public AppsFlyerLib setMediation(Context context, String appId, String mediationAppId, String bannerId, String interstitialId, String videoId) { return this; }

    public String mediationSdk() {
        return "";
    }

    public void init(Activity activity, ViewGroup container) {
        ready = true;
    }

    public void setVideoAdListener(AdListener l) { video = l; }
    public void setInterstitialAdListener(AdListener l) { interstitial = l; }
    public void setBannerAdListener(AdListener l) { banner = l; }

    public boolean hasRewardedVideo(String position) { return ready; }
    public boolean hasInterstitialAd(String position) { return ready; }

    public void showRewardedVideo(String position) {
        if (!ready || video == null) return;
        video.onAdShow(position);
        if (watchedToEnd) video.onAdRewarded(position);
        video.onAdClosed(position);
    }

    public void showInterstitialAd(String position) {
        if (!ready || interstitial == null) return;
        interstitial.onAdShow(position);
        interstitial.onAdClosed(position);
    }

    public void showBannerAd(int position) {
        if (ready && banner != null) banner.onAdShow(String.valueOf(position));
    }

    public void hideBannerAd() {
        if (ready && banner != null) banner.onAdClosed("");
    }

    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onDestroy(Activity activity) {}

    public boolean isBillingTestPackName(Context context) {
        return false;
    }

    public void adjustSetTrackEventTokenMap(Map<String, String> map) {
        tokenMap.putAll(map);
    }

    public void adjustTrackEventByEventKey(String key) {
        track("adjust:" + tokenMap.get(key));
    }

    public void onLoginSuccess(String uid, String date) { track("login:" + uid + "," + date); }
    public void logUserEvent(String name, int value) { track("userEvent:" + name + "," + value); }
    public void logUserStatus(String key, String value) { track("userStatus:" + key + "," + value); }
    public void logNormal(String name, String value) { track("normal:" + name + "," + value); }
    public void logNormalForJson(String name, String json) { track("normalJson:" + name + "," + json); }
}
