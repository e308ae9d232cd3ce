/*
 * Hosts the Unity player as the activity's entire content view and serves as the Java side of a
 * bridge that the game calls through the public dgem_ methods. onCreate records launch analytics
 * and installs a callback that relays AppState results into Unity. It then builds the player,
 * shows a splash screen with a timed fallback hide, and starts UnityBridge. Each lifecycle
 * callback drives the UnityPlayer and also reports a state name to Unity through unityOnLifecycle,
 * while input and memory events go straight to the player. Many bridge methods that start UI or
 * SDK work are posted with runOnUiThread, whereas getters return directly on the calling thread.
 */
package com.milavia.dgem;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import ads.UnityBridge;
import billing.BillingManager;
import app.callback.Callback;
import app.crypto.SecureStringCipher;
import codec.StringDecoder;
import app.model2.Filters;
import offerwall.OfferwallManager;
import app.state.AppState;
import app.util.AnalyticsEvents;
import app.util.AnalyticsUtils;
import app.util.AppUtils;
import app.util.DeviceHelper;
import app.util.VibrationHelper;

import java.util.Locale;
import java.util.Map;

public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
	/**
	 * Static so that the static UnitySendMessage helper can read it. It is set true at the end of
	 * onCreate and again by dgem_directorInitSuccess, and nothing in this class sets it back to
	 * false.
	 */
	public static boolean directorInitSuccess;

	private String TAG = StringDecoder.decode(new byte[]{}, "");

	/**
	 * Created in initNetWork with this activity. onDestroy unregisters it only when it is
	 * non-null.
	 */
	public NetworkChangedReceiver networkChangedReceiver;
	/**
	 * Built lazily on the UI thread by the first dgem_sendUID call. Until then, the three
	 * offerwall openers do nothing.
	 */
	private OfferwallManager mOfferWall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The launch timers start before the player and splash are created, so the timed span
		// includes them. dgem_hideSplashPage later calls endTiming.
		calculateLauncherPage();
		AppState.setActivity(this);
		// The launching intent is checked here; onNewIntent runs the same check for intents
		// delivered later.
		receiverPushMessage(getIntent());

		// Installs the AppState callback before the player exists. From then on, every result
		// string is forwarded to Unity through UnitySendMessage.
		initNetWork();

		// The player fills the whole window, and the focus request lets key events reach it.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// Loads a stored string preference into App.UID, using "" when it is absent. dgem_sendUID
		// overwrites App.UID once the game supplies an id.
		App.UID = DeviceHelper.getStringPref(this, StringDecoder.decode(new byte[]{}, ""), "");

		// Shows the splash over the player. The delayed runnable below hides it after 10000 ms,
		// even if the game never calls dgem_hideSplashPage.
		SplashScreen.getInstance().show(UnityPlayerActivity.this, mUnityPlayer);
		// Fallback: hide the splash screen after 10 seconds
		mUnityPlayer.postDelayed(new Runnable() {
			@Override
			public void run() {
				SplashScreen.getInstance().hide();
			}
		}, 10000);

		statisticsOsArch();

		// From this point the static UnitySendMessage helper forwards messages instead of dropping
		// them.
		directorInitSuccess = true;
		// Resets a stored int preference to 0 on every creation.
		DeviceHelper.setIntPref(App.instance, StringDecoder.decode(new byte[]{}, ""), 0);

		// The bridge receives the activity and player first; Unity messages are enabled only after
		// that.
		UnityBridge.getInstance().start(this, mUnityPlayer);

		UnityBridge.getInstance().enableUnityMessages();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls return this newest intent rather than the one that
		// launched the activity.
		setIntent(intent);
		receiverPushMessage(intent);
	}

	/**
	 * Builds one label and sends it as a single analytics event value. The label starts from a
	 * default and is replaced when the API is 21 or higher and at least one 64-bit ABI is listed.
	 * If reading that throws, a third value is used instead. Build.MODEL is appended whenever it
	 * is non-empty.
	 */
	private void statisticsOsArch() {
		String osArch = StringDecoder.decode(new byte[]{}, "");
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
					osArch = StringDecoder.decode(new byte[]{}, "");
				}
			}
		}
		catch (Exception e) {
			osArch = StringDecoder.decode(new byte[]{}, "");
		}
		if (!TextUtils.isEmpty(Build.MODEL)) {
			osArch = osArch + "" + Build.MODEL;
		}
		AnalyticsUtils.onEvent(this, StringDecoder.decode(new byte[]{}, ""), osArch);
	}

	private void receiverPushMessage(Intent intent) {
		// A missing extra yields null, so nothing is logged for intents that carry no message id.
		String messageId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
		if (messageId != null) {
			Log.d(TAG, StringDecoder.decode(new byte[]{}, "") +
					messageId);
		}
	}

	private void initNetWork() {
		networkChangedReceiver = new NetworkChangedReceiver(this);
		AppState.setCallback(new Callback() {

			@Override public void onResult(String result) {
				// Relays each result unchanged to a fixed Unity object and method.
				UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), result);
			}
		});
	}

	@Override protected void onDestroy() {
		// The destroy state goes to Unity before quit() shuts the player down. The receiver and
		// bridge are released after super.onDestroy.
		unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
		mUnityPlayer.quit();
		super.onDestroy();
		if (networkChangedReceiver != null) {
			unregisterReceiver(networkChangedReceiver);
		}
		UnityBridge.getInstance().onDestroy(this);
	}

	@Override protected void onPause() {
		super.onPause();
		// On pause, Unity is told before the player pauses. onResume uses the reverse order and
		// resumes the player before sending the state.
		unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
		mUnityPlayer.pause();
		UnityBridge.getInstance().onPause(this);
	}

	@Override protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
		calculateOnResume();
		// A pending share result reaches Unity once: while isShareReady is true the value "true"
		// is sent, then recycle is called.
		if (ShareHelper.isShareReady()) {
			UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
					String.valueOf(ShareHelper.isShareReady()));
			ShareHelper.recycle();
		}
		UnityBridge.getInstance().onResume(this);
	}

	@Override protected void onStart() {
		super.onStart();
		unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
		mUnityPlayer.start();
	}

	@Override protected void onStop() {
		super.onStop();
		unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
		mUnityPlayer.stop();
	}

	@Override public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only TRIM_MEMORY_RUNNING_CRITICAL is forwarded as low memory; the player never hears
		// about any other trim level.
		if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go directly to the player. All other key events take normal
		// dispatch, which reaches onKeyDown and onKeyUp below, and those also inject into the
		// player.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	/**
	 * Every launch logs one event and starts one timer. A first launch adds a second event and
	 * timer pair.
	 */
	public void calculateLauncherPage() {
		AnalyticsUtils.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
		AnalyticsUtils.startTiming(this, StringDecoder.decode(new byte[]{}, ""));
		if (SdkLauncher.isFirstLaunch()) {
			AnalyticsUtils.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
			AnalyticsUtils.startTiming(this, StringDecoder.decode(new byte[]{}, ""));
		}
	}

	/**
	 * Logs the resume event on every resume, plus a second event on a first launch.
	 */
	public void calculateOnResume() {
		AnalyticsUtils.onEvent(this, AnalyticsEvents.onResumeEvent);
		if (SdkLauncher.isFirstLaunch()) {
			AnalyticsUtils.onEvent(this, AnalyticsEvents.newUserOnResumeEvent);
		}
	}

	public void unityOnLifecycle(String state) {
		// All lifecycle states share one Unity object and method; only the state argument changes.
		UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), state);
	}

	private void initAccountCheck() {
		Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The bridge sees the activity result before super does.
		UnityBridge.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean dgem_isNetworkAvailable() {
		return AppUtils.hasActiveNetwork(this);
	}

	public int dgem_ver_code() {
		return SdkLauncher.getVersionCode();
	}

	/**
	 * Returns a fixed name, with a suffix appended when the bridge reports the billing test
	 * package.
	 */
	public String dgem_pg() {
		String packageName = StringDecoder.decode(new byte[]{}, "");
		if (UnityBridge.getInstance().isBillingTestPackName(this)) {
			packageName += StringDecoder.decode(new byte[]{}, "");
		}
		return packageName;
	}

	public boolean dgem_debug() {
		return SdkLauncher.isDebug();
	}

	public String dgem_lang() {
		return SdkLauncher.getLanguage();
	}

	public String dgem_ver() {
		// Logs the version name and then returns the same value.
		Log.e(TAG, SdkLauncher.getVersionName());
		return SdkLauncher.getVersionName();
	}

	public String dgem_dev_fac() {
		return SdkLauncher.getDeviceManufacturer();
	}

	public String dgem_channel() {
		return SdkLauncher.getChannel();
	}

	public int dgem_sdk_int() {
		return SdkLauncher.getSdkInt();
	}

	public String dgem_dev_model() {
		return SdkLauncher.getDeviceModel();
	}

	public String dgem_network() {
		return SdkLauncher.getNetworkType();
	}

	public boolean dgem_isRoot() {
		return SdkLauncher.isRoot();
	}

	public String dgem_os_ver() {
		return SdkLauncher.getOsVersion();
	}

	public boolean dgem_isProxy() {
		return SdkLauncher.isProxy();
	}

	public boolean dgem_isVPN() {
		return SdkLauncher.isVpn();
	}

	public String dgem_umid() {
		return SdkLauncher.getUmid();
	}

	public String dgem_aid() {
		return SdkLauncher.getAid();
	}

	public String dgem_hash() {
		// Only production builds return the hash; every other build type gets "".
		if (SdkLauncher.isProductionBuild()) {
			return SdkLauncher.getHash();
		}
		else {
			return "";
		}
	}

	/**
	 * Always returns "".
	 */
	public String dgem_imsi() {
		return "";
	}

	public String dgem_getCountry() {
		return Locale.getDefault().getCountry();
	}

	public boolean dgem_firebaseIsLogin() {
		return UnityBridge.getInstance().isLoggedIn();
	}

	public void dgem_firebaseSignOut() {
	}

	public void dgem_googleLogin() {
	}

	public void dgem_facebookLogin() {
		// Passes null to the bridge's login.
		UnityBridge.getInstance().login(null);
	}

	public void dgem_directorInitSuccess() {
		// Lets the game raise the static flag itself.
		directorInitSuccess = true;
	}

	public String dgem_getFirebaseToken() {
		// Requests a profile fetch without waiting for it. The returned value is whatever is
		// stored when the call is made: a preference in production builds, or a fixed string
		// otherwise.
		UnityBridge.getInstance().fetchUserProfile();
		if (SdkLauncher.isProductionBuild()) {
			return DeviceHelper.getStringPref(this, StringDecoder.decode(new byte[]{}, ""), "");
		}
		else {
			return StringDecoder.decode(new byte[]{}, "");
		}
	}

	public String dgem_getAdWords() {
		return DeviceHelper.getStringPref(this, StringDecoder.decode(new byte[]{}, ""), "");
	}

	public void dgem_clearAdWords() {
		// Overwrites the stored value with "" rather than removing it. dgem_getAdWords then
		// returns "" either way.
		DeviceHelper.setStringPref(this, StringDecoder.decode(new byte[]{}, ""), "");
	}

	public void dgem_feedback(String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread. It combines the configured feedback address, the subject
				// and text resources, the current invite code and the game's message.
				SdkLauncher.sendFeedback(UnityPlayerActivity.this, AppConfig.feedbackEmail, R.string.feedback_subject, getString(R.string.feedback_text), App.INVITE_CODE, message);
			}
		});

	}

	public void dgem_copy(final String message, String key) {
		SdkLauncher.copyToClipboard(message, key);
	}

	public void dgem_share(String subject) {
		SdkLauncher.share(subject);
	}

	public void dgem_toast(String msg) {
		SdkLauncher.showToast(msg);
	}

	public void dgem_onProfileSignIn(String type) {
		// The sign-in type is stored as App.INVITE_CODE, which dgem_feedback later sends along.
		App.INVITE_CODE = type;
	}

	public void dgem_onEvent(String key) {
		AnalyticsUtils.onEvent(this, key);
	}

	public void dgem_onEventParam(String key, String value) {
		AnalyticsUtils.onEvent(this, key, value);
	}

	public void dgem_onEvent(String key, Map<String, String> value) {
		AnalyticsUtils.onEvent(this, key, value);
	}

	public void dgem_onEventValue(String key, int value) {
		// Passes null as the parameter name, so only the key and the number are recorded.
		AnalyticsUtils.onEventValue(this, key, null, value);
	}

	private void initFBEvent() {
	}

	public void dgem_openAppInGooglePlay() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkLauncher.openInGooglePlay(getPackageName());
			}
		});
	}

	public void dgem_updateApp(String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkLauncher.updateApp(url);
			}
		});
	}

	public void dgem_rateStar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkLauncher.openInGooglePlay(getPackageName());
			}
		});
	}

	public void dgem_setAdConfig(String args) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + args);
	}

	public void dgem_setAdLimitConfig(String args) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + args);
	}

	public void dgem_setIntstitlAdInterval(int args) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + args);
	}

	public void dgem_preLoadInterstitialAd(String args) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	/**
	 * Logs the placement and reports whether the bridge already holds an interstitial for it.
	 */
	public boolean dgem_isPreLoadIntersititialAd(String args) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + args);
		return UnityBridge.getInstance().hasInterstitialAd(args);
	}

	public void dgem_showInterstitialAd(final String placementId) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityBridge.getInstance().showInterstitialAd(placementId);
			}
		});
	}

	public void dgem_preLoadVideoAd(String args) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only calls hasRewardedVideo on the UI thread and discards its result.
				UnityBridge.getInstance().hasRewardedVideo(args);
			}
		});
	}

	public boolean dgem_isPreLoadVideoAdSuccess(String args) {
		// Answers on the caller's thread, without posting to the UI thread.
		return UnityBridge.getInstance().hasRewardedVideo(args);
	}

	public void dgem_showVideoAd(final String placementId) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityBridge.getInstance().showRewardedVideo(placementId);
			}
		});
	}

	public void dgem_logAd(String placeId, String videoNet, String videoStatus, String alType, String errorMsg, double rev) {
	}

	public void dgem_accountKitTokenCheck(String args) {
	}

	public void dgem_sendUID(final String args) {
		Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + args);
		// On the UI thread, stores the id in App.UID, the billing manager and a preference. Only
		// the first call creates and initialises the offerwall; later calls reuse it.
		runOnUiThread(() -> {
			App.UID = args;
			BillingManager.setUserId(args);
			DeviceHelper.setStringPref(this, StringDecoder.decode(new byte[]{}, ""), args);

			if (mOfferWall == null) {
				mOfferWall = new OfferwallManager(this);
				mOfferWall.init();
			}
		});
	}

	public void dgem_openFyber() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing until dgem_sendUID has created the offerwall manager; when present,
				// this opener calls reset.
				if (mOfferWall != null) {
					Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
					mOfferWall.reset();
				}
			}
		});
	}

	public void dgem_openIronsource() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mOfferWall != null) {
					Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
					mOfferWall.showIronSource();
				}
			}
		});
	}

	public void dgem_openTayjor() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mOfferWall != null) {
					Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
					mOfferWall.showTapjoy();
				}
			}
		});
	}

	public void dgem_showBannerAdView() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityBridge.getInstance().showBannerAd();
			}
		});
	}

	public void dgem_hideBannerAdView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityBridge.getInstance().hideBannerAd();
			}
		});
	}

	public void dgem_hideSplashPage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ends the launch timer and hides the splash. The ten-second fallback from
				// onCreate may call hide again afterwards.
				AnalyticsUtils.endTiming(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
				SplashScreen.getInstance().hide();
			}
		});
	}

	public void dgem_queryPurchaseHistory() {
		runOnUiThread(() -> {
			BillingManager.queryPurchaseHistory();
		});
	}

	public void dgem_openAppInGooglePlayByPg(String givePg) {
		runOnUiThread(() -> {
			SdkLauncher.openInGooglePlay(givePg);
		});
	}

	public void dgem_openWebPage(String url) {
		runOnUiThread(() -> {
			SdkLauncher.openWebPage(url);
		});
	}

	public boolean dgem_checkAppInstalled(String givenPg) {
		return SdkLauncher.isAppInstalled(givenPg);
	}

	public void dgem_queryBillingProductDetails(String json) {
		runOnUiThread(() -> {
			// JSON is parsed on the UI thread with the shared Gson instance. A malformed string
			// therefore throws inside the runnable, not in the caller.
			Filters request = AppState.gson
					.fromJson(
							json,
							Filters.class
					);
			BillingManager.queryProductDetails(request.values, request.labels);

		});
	}

	public void dgem_queryBillingPurchaseHistory() {
		runOnUiThread(() -> {
			BillingManager.queryPurchaseHistory();
		});
	}

	public boolean dgem_isBillingInitSuccess() {
		return BillingManager.isInitSuccess();
	}

	public void dgem_launchBillingFlow(String ppId) {
		runOnUiThread(() -> {
			BillingManager.launchBillingFlow(ppId);

		});
	}

	public String dgem_getBillingProductPrice(String ppId) {
		return BillingManager.getProductPrice(ppId);

	}

	public String dgem_getBillingProductOriginalPrice(String ppId) {
		return BillingManager.getProductOriginalPrice(ppId);

	}

	public String dgem_getAppName() {
		try {
			// Reads the label's resource id. When the label is plain text, labelRes is 0,
			// getString(0) throws, and the method returns "".
			int stringId = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).applicationInfo.labelRes;
			return this.getResources().getString(stringId);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String dgem_cfc() {
		return SdkLauncher.getCfc();
	}

	public void dgem_onLoginSuccess(String method, String adsId) {
		UnityBridge.getInstance().onLoginSuccess(method, adsId);

	}

	public void dgem_logUserEvent(String eventName, int level) {
		UnityBridge.getInstance().logUserEvent(eventName, level);

	}

	public void dgem_logUserStatus(String key, String value) {
		UnityBridge.getInstance().logUserStatus(key, value);
	}

	public void dgem_logNormal(String key, String value) {
		UnityBridge.getInstance().logNormal(key, value);
	}

	public void dgem_logNormalForJson(String key, String json) {
		UnityBridge.getInstance().logNormalForJson(key, json);
	}

	public void dgem_setTrackEventTokenMap(String mapJson) {
		SdkLauncher.setTrackEventTokenMap(mapJson);
	}

	public void dgem_trackEventByEventKey(String key) {
		UnityBridge.getInstance().trackAdjustEvent(key);
	}

	public void dgem_openApp(String pg) {
		runOnUiThread(() -> {
			SdkLauncher.openApp(pg);
		});
	}

	public void dgem_vibrate(final long milli, int amplitude) {
		// Each call starts its own background thread, so the caller returns at once. Cancellation,
		// by contrast, runs on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				VibrationHelper.vibrate(UnityPlayerActivity.this, milli, amplitude);
			}
		}).start();
	}

	public void dgem_virateCancel() {
		runOnUiThread(() -> {
			VibrationHelper.cancelVibration(this);
		});
	}

	public String dgem_encryptedString(String key, String value, String password) {
		// Below API 23 the result is always "". With a non-empty password, the text encrypted is
		// value plus a separator plus the password, for example "abc" + separator + "pw", so
		// dgem_decryptedString can verify and strip it. Any exception is logged with the key,
		// reported through MobclickAgent, and returns "".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				return SecureStringCipher
						.getInstance(App.instance)
						.encrypt(!TextUtils
								.isEmpty(password) ? value +
										StringDecoder
												.decode(
														new byte[] {},
														""
												) +
										password
										: value,
										null
						);
			}
			catch (Exception e) {
				Log.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") +
						key);
				MobclickAgent
						.reportError(
								App.instance,
								StringDecoder
										.decode(
												new byte[] {},
												""
										) +
												key +
												StringDecoder
														.decode(
																new byte[] {},
																""
														) +
												e.toString()
						);
				e.printStackTrace();
				return "";
			}
		}
		else {
			return "";
		}
	}

	public String dgem_decryptedString(String key, String value, String password) {
		// An empty value returns "" before any decryption is attempted.
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				String newDeValue = SecureStringCipher
						.getInstance(App.instance)
						.decrypt(value, null);
				// With a password, the decrypted text must end with the separator plus the
				// password, and it is cut at the last occurrence of that suffix; for example "abc"
				// + separator + "pw" gives "abc". A mismatch returns "". Without a password, the
				// decrypted text is returned whole.
				if (!TextUtils
						.isEmpty(password) &&
						!TextUtils
								.isEmpty(newDeValue)) {
					String suffix = StringDecoder.decode(new byte[] {}, "") + password;
					if (newDeValue.endsWith(suffix)) {
						return newDeValue
								.substring(
										0,
										newDeValue
												.lastIndexOf(suffix)
								);
					}
					else {
						return "";
					}
				}
				else {
					return newDeValue;
				}
			}
			catch (Exception e) {
				// Failures are handled as in encryption: log with the key, report through
				// MobclickAgent, and return "".
				Log.e(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") +
						key);
				MobclickAgent
						.reportError(
								App.instance,
								StringDecoder
										.decode(
												new byte[] {},
												""
										) +
												key +
												StringDecoder
														.decode(
																new byte[] {},
																""
														) +
												e.toString()
						);
				e.printStackTrace();
				return "";
			}
		}
		else {
			return "";
		}

	}

	public String dgem_idfa() {
		return DeviceHelper.getStringPref(this, StringDecoder.decode(new byte[] {}, ""), "");
	}

	public String dgem_ids() {
		return SdkLauncher.getIds();
	}

	public void dgem_reportError(String key) {
		Log.v(StringDecoder.decode(new byte[] {}, ""), key);
		// Deduplicates reports using the hash of the version code concatenated with the key; for
		// version 12 and key "x", that is "12x".hashCode(). Only the latest code is stored, so
		// repeating one key is reported once, but alternating keys report every time.
		int code = (dgem_ver_code() + key).hashCode();
		int oldCode = DeviceHelper.getIntPref(App.instance, StringDecoder.decode(new byte[] {}, ""), 0);
		if (code != oldCode) {
			MobclickAgent.reportError(App.instance, key);
			DeviceHelper.setIntPref(App.instance, StringDecoder.decode(new byte[] {}, ""), code);
		}
	}

	public int dgem_buildType() {
		// Production is checked first, so it wins if both checks hold. The results are 3 for
		// production, 1 for test and 2 for anything else.
		if (SdkLauncher.isProductionBuild()) {
			return 3;
		}
		else if (SdkLauncher.isTestBuild()) {
			return 1;
		}
		else {
			return 2;
		}
	}

	public static void UnitySendMessage(String method, String message) {
		// Until directorInitSuccess is true, messages are dropped without any error.
		if (directorInitSuccess) {
			UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, ""), method, message);
		}
	}

	/**
	 * These game hooks accept calls from Unity and return without doing anything.
	 */
	public void dgem_clickInAppBtn(String id) {
	}

	public void dgem_clickSubscribeBtn(String id) {
	}

	public void dgem_failLevel(String level) {
	}

	public void dgem_finishLevel(String level) {
	}

	public void dgem_firetLevel(String level) {
	}

	public void dgem_onFBEvent(String event) {
	}

	public void dgem_onFBEvent(String event, double value) {
	}

	public void dgem_onFBEvent(String event, double value, String param) {
	}

	public void dgem_onFBEvent(String event, String param) {
	}

	public void dgem_setPlayerLevel(int level) {
	}
}
