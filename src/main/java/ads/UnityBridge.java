/*
 * Singleton bridge between the Unity game and the native ad, analytics, launcher and login SDKs.
 * init(Application) must run first: it stores the context and configures AppsFlyerLib with
 * analytics and mediation ids, switching to alternate ids in debuggable builds when the mediation
 * SDK matches. start then installs ad listeners on AdManager, launches SdkLauncher with callbacks
 * that relay progress, messages and events to Unity, initialises AdManager and builds the default
 * login callback. Messages sent through the private UnitySendMessage are dropped until
 * enableUnityMessages is called. Most other public methods are one-line calls into AdManager,
 * AppsFlyerLib or LoginHelper.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.milavia.dgem.AppConfig;
import com.milavia.dgem.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import launcher.SdkCallback;
import com.milavia.dgem.SdkLauncher;
import app.util.Logger;
import app.login.LoginCallback;
import app.login.LoginHelper;
import codec.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public class UnityBridge {
    /**
     * Null until init runs; onEvent and UnitySendMessage dereference it, so init must precede
     * start.
     */
    private Context context = null;

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static final UnityBridge instance = new UnityBridge();

    private UnityBridge() {
    }

    public static UnityBridge getInstance() {
        return instance;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Masks the flags with FLAG_DEBUGGABLE; the result equals the flag only when that bit is set,
     * so a build with the bit cleared yields 0 and false.
     */
    public static boolean isDebug(Context context) {
        return ApplicationInfo.FLAG_DEBUGGABLE == (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        context = application;
        String tzAppId = AppConfig.appId;
        String mediationAppId = StringDecoder.decode(new byte[]{}, "");
        String mediationBannerId = StringDecoder.decode(new byte[]{}, "");
        String mediationInterstitialId = StringDecoder.decode(new byte[]{}, "");
        String mediationVideoId = StringDecoder.decode(new byte[]{}, "");
        // 调试模式下使用测试配置
        if (isDebug(context) && TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), AppsFlyerLib.getInstance().mediationSdk())) {
            tzAppId = StringDecoder.decode(new byte[]{}, "");
            mediationAppId = StringDecoder.decode(new byte[]{}, "");
            mediationBannerId = StringDecoder.decode(new byte[]{}, "");
            mediationInterstitialId = StringDecoder.decode(new byte[]{}, "");
            mediationVideoId = StringDecoder.decode(new byte[]{}, "");
        }

        // Each setter returns the library, so the calls chain; setMediation receives the five ids
        // chosen above.
        AppsFlyerLib.getInstance().setEvents(context)
                .setUM(context, AppConfig.marketName)
                .setAdjust(context, StringDecoder.decode(new byte[]{}, ""))
                .setMediation(context, tzAppId, mediationAppId, mediationBannerId, mediationInterstitialId, mediationVideoId);
    }

    /**
     * unityEnabled gates UnitySendMessage; rewardGranted records whether the current rewarded
     * video has granted its reward.
     */
    private boolean unityEnabled = false;
    private boolean rewardGranted = false;

    /**
     * 注册广告回调并初始化广告
     */
    public void start(final Activity unityActivity, final ViewGroup containerView) {
        AdManager.getInstance().setVideoAdListener(new AdListener() {
            @Override
            public void onAdShow(String position) {
                // Cleared on each show so a reward from an earlier video cannot be reported for
                // this one.
                rewardGranted = false;
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), position);
            }

            @Override
            public void onAdClicked(String position) {
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), position);
            }

            @Override
            public void onAdRewarded(String position) {
                rewardGranted = true;
            }

            @Override
            public void onAdClosed(String position) {
                // Close sends up to two messages: the reward message only when onAdRewarded fired
                // since the show, then the close message in every case. A user who quits early
                // gets only the second.
                if (rewardGranted)
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), position);
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), position);
            }

            // Load results are not relayed to Unity.
            @Override
            public void onAdLoadFailed(String position) {
            }

            @Override
            public void onAdLoaded(String position) {
            }
        });
        AdManager.getInstance().setInterstitialAdListener(new AdListener() {
            @Override
            public void onAdShow(String position) {
            }

            @Override
            public void onAdClicked(String position) {
            }

            @Override
            public void onAdRewarded(String position) {
            }

            @Override
            public void onAdClosed(String position) {
                // Calls UnityPlayerActivity directly rather than the private helper, so neither
                // the debug log nor the unityEnabled check applies to this message.
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdLoadFailed(String position) {
            }

            @Override
            public void onAdLoaded(String position) {
            }
        });
        // Every banner callback is a no-op; installing it still replaces any earlier banner
        // listener on AdManager.
        AdManager.getInstance().setBannerAdListener(new AdListener() {
            @Override
            public void onAdShow(String position) {

            }

            @Override
            public void onAdClicked(String position) {

            }

            @Override
            public void onAdRewarded(String position) {

            }

            @Override
            public void onAdClosed(String position) {

            }

            @Override
            public void onAdLoadFailed(String position) {

            }

            @Override
            public void onAdLoaded(String position) {

            }
        });
        // Launcher callbacks all go to Unity through UnityPlayerActivity.UnitySendMessage,
        // bypassing the unityEnabled check.
        SdkLauncher.launch(unityActivity, new SdkCallback() {
            @Override
            public void onProgress(int progress) {
                // The int is turned into text by concatenation, for example 42 becomes "42".
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), progress + "");
            }

            @Override
            public void onMessage(String message) {
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), message);
            }

            @Override
            public void onEvent(String key, String value) {
                // Packs key, value and the package name into one JSON object; any exception is
                // printed and nothing is sent for that event.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), key);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), value);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
                    UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), jsonObject.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDone() {

            }
        });

        // The three listeners are stored before AdManager.init, so the forwarders it registers can
        // reach them from the first event.
        AdManager.getInstance().init(unityActivity, containerView);
        // Runs last, so login(null) only falls back to a real callback after start has completed.
        initLoginCallback();
    }

    public void enableUnityMessages() {
        // There is no matching disable; once enabled, messages flow for the rest of the process.
        unityEnabled = true;
    }

    public boolean hasRewardedVideo(String position) {
        return AdManager.getInstance().hasRewardedVideo(position);
    }

    public void showRewardedVideo(String position) {
        // Cleared here as well as in onAdShow, so a stale reward flag cannot survive a show that
        // never fires onAdShow.
        rewardGranted = false;
        AdManager.getInstance().showRewardedVideo(position);
    }

    public boolean hasInterstitialAd(String position) {
        return AdManager.getInstance().hasInterstitialAd(position);
    }

    public void showInterstitialAd(String position) {
        AdManager.getInstance().showInterstitialAd(position);
    }

    public void showBannerAd() {
        // Always requests banner position 1.
        AdManager.getInstance().showBannerAd(1);
    }


    public void hideBannerAd() {
        AdManager.getInstance().hideBannerAd();
    }

    public void onResume(Activity unityActivity) {
        AppsFlyerLib.getInstance().onResume(unityActivity);
    }

    public void onPause(Activity unityActivity) {
        AppsFlyerLib.getInstance().onPause(unityActivity);
    }

    public void onDestroy(Activity unityActivity) {
        AppsFlyerLib.getInstance().onDestroy(unityActivity);
    }

    /**
     * Answer comes straight from the library for the given context.
     */
    public boolean isBillingTestPackName(Context context){return AppsFlyerLib.getInstance().isBillingTestPackName(context);}

    public void trackAdjustEvent(String e) {
        AppsFlyerLib.getInstance().adjustTrackEventByEventKey(e);
    }

    public void setAdjustTokenMap(Map<String, String> map) {
        AppsFlyerLib.getInstance().adjustSetTrackEventTokenMap(map);
    }

    public void onLoginSuccess(String uid, String uDate) {
        AppsFlyerLib.getInstance().onLoginSuccess(uid, uDate);
    }

    public void logUserEvent(String eventName, int value) {
        AppsFlyerLib.getInstance().logUserEvent(eventName, value);
    }

    public void logUserStatus(String application, String type) {
        AppsFlyerLib.getInstance().logUserStatus(application, type);
    }

    public void logNormal(String eventName, String jsonString) {
        AppsFlyerLib.getInstance().logNormal(eventName, jsonString);
    }

    public void logNormalForJson(String eventName, String jsonString) {
        AppsFlyerLib.getInstance().logNormalForJson(eventName, jsonString);
    }

    /**
     * 初始化参数回调
     */
    private LoginCallback loginListener;

    /**
     * Both onLogin and onError build a JSON object whose first field is a boolean, true for login
     * and false for error, then log it and send it to Unity; any exception is swallowed, so a
     * failure sends nothing.
     */
    private void initLoginCallback() {
        loginListener = new LoginCallback() {
            @Override
            public void onLogin(String authKey, String userId) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), true);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), authKey);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), userId);
                    String ret = jsonObject.toString();
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ret);
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), ret);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String type, String message) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), false);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), type);
                    // The third field is an empty string here, where onLogin puts the user id.
                    jsonObject.put(StringDecoder.decode(new byte[]{}, ""), "");
                    String ret = jsonObject.toString();
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + ret);
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), ret);
                } catch (Exception e) {
                }
            }

            @Override
            public void onUserInfo(JSONObject result) {

                // The user info object is logged and sent to Unity as it is, without wrapping.
                Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + result.toString());
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), result.toString());
            }
        };

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the activity result unchanged to LoginHelper.
        LoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void login(LoginCallback listener) {
        // Substitutes the default callback when none is given; before start has run, that default
        // is still null.
        if (listener == null) listener = loginListener;
        LoginHelper.getInstance().login(listener);
    }

    public void fetchUserProfile() {
        LoginHelper.getInstance().fetchUserProfile();
    }

    public boolean isLoggedIn() {
        return LoginHelper.getInstance().isLoggedIn();
    }

    /**
     * Logs every call in debuggable builds, even when sending is disabled. It sends only when
     * unityEnabled is true, and earlier messages are dropped, not queued. Exceptions from
     * UnityPlayer are swallowed, so a failed send is silent.
     */
    private void UnitySendMessage(String methodName, String data) {
        if (isDebug(getContext())) Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + methodName + " " + (data));
        if (unityEnabled) {
            try {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), methodName, data);
            } catch (Exception ignored) {
            }
        }
    }
}
