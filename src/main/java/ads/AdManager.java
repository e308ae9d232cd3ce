/*
 * Singleton wrapper around the AppsFlyerLib ad calls for rewarded video, interstitial and banner
 * ads. init passes the activity and container to the library, then installs one internal listener
 * per ad kind. Each internal listener hands every event to whichever outer listener was last
 * stored through the matching setter, and drops it when none is stored. Show and click events are
 * first recorded through trackEvent. The outer listeners are read when each event fires, so a
 * setter may be called before or after init. The has, show and hide methods pass their arguments
 * straight to the library.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.milavia.dgem.App;
import com.umeng.analytics.MobclickAgent;

import codec.StringDecoder;

public class AdManager {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Outer listeners stored by the setters; null means the forwarders below drop the event after
     * any tracking.
     */
    private AdListener bannerAdListener = null;
    private AdListener interstitialAdListener = null;
    private AdListener videoAdListener = null;

    /**
     * Created eagerly when the class loads; the private constructor means this is the only
     * instance.
     */
    private static final AdManager instance = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The library is initialised first, and only then are the three forwarding listeners
     * registered with it; calling init again repeats both steps.
     */
    public void init(Activity activity, ViewGroup containerView) {
        AppsFlyerLib.getInstance().init(activity, containerView);

        initVideoAdListener(activity);
        initInterstitialAdListener(activity);
        initBannerAdListener(activity, containerView);
    }

    /**
     * The position string selects which rewarded slot the library checks; the answer comes
     * straight from the library.
     */
    public boolean hasRewardedVideo(String position) {
        return AppsFlyerLib.getInstance().hasRewardedVideo(position);
    }

    public void showRewardedVideo(String position) {
        AppsFlyerLib.getInstance().showRewardedVideo(position);
    }

    public boolean hasInterstitialAd(String position) {
        return AppsFlyerLib.getInstance().hasInterstitialAd(position);
    }

    public void showInterstitialAd(String position) {
        AppsFlyerLib.getInstance().showInterstitialAd(position);
    }

    /**
     * Unlike the other calls, the banner position is an int; UnityBridge always passes 1.
     */
    public void showBannerAd(int position) {
        AppsFlyerLib.getInstance().showBannerAd(position);
    }

    public void hideBannerAd() {
        AppsFlyerLib.getInstance().hideBannerAd();
    }

    /**
     * Replaces any earlier banner listener; passing null makes the forwarder drop banner events.
     */
    public void setBannerAdListener(AdListener adListener) {
        this.bannerAdListener = adListener;
    }

    public void setInterstitialAdListener(AdListener adListener) {
        this.interstitialAdListener = adListener;
    }

    public void setVideoAdListener(AdListener adListener) {
        this.videoAdListener = adListener;
    }

    /**
     * Registers the video forwarder; all six callbacks check videoAdListener at call time, so a
     * listener set later still receives later events.
     */
    private void initVideoAdListener(Activity activity) {
        AppsFlyerLib.getInstance().setVideoAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String position) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoaded(position);
                }
            }

            @Override
            public void onAdLoadFailed(String position) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoadFailed(position);
                }
            }

            @Override
            public void onAdShow(String position) {
                // Tracking runs before the null check, so a show is recorded even when no outer
                // video listener is set.
                trackEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));

                if (videoAdListener != null) {
                    videoAdListener.onAdShow(position);
                }
            }

            @Override
            public void onAdClicked(String position) {
                // Clicks are tracked the same way as shows; load, reward and close events are
                // forwarded without tracking.
                trackEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));

                if (videoAdListener != null) {
                    videoAdListener.onAdClicked(position);
                }
            }

            @Override
            public void onAdRewarded(String position) {
                if (videoAdListener != null) {
                    videoAdListener.onAdRewarded(position);
                }
            }

            @Override
            public void onAdClosed(String position) {
                if (videoAdListener != null) {
                    videoAdListener.onAdClosed(position);
                }
            }
        });
    }

    /**
     * Same forwarding pattern as the video forwarder, reading interstitialAdListener for each
     * event.
     */
    private void initInterstitialAdListener(Activity activity) {
        AppsFlyerLib.getInstance().setInterstitialAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String position) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoaded(position);
                }
            }

            @Override
            public void onAdLoadFailed(String position) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoadFailed(position);
                }
            }

            @Override
            public void onAdShow(String position) {
                // The interstitial show is tracked before forwarding, so it is counted even with
                // no outer listener.
                trackEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));

                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdShow(position);
                }
            }

            @Override
            public void onAdClicked(String position) {
                // Interstitial clicks are tracked the same way before being forwarded.
                trackEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));

                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClicked(position);
                }
            }

            @Override
            public void onAdRewarded(String position) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdRewarded(position);
                }
            }

            @Override
            public void onAdClosed(String position) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClosed(position);
                }
            }
        });
    }

    /**
     * Same forwarding pattern again, reading bannerAdListener for each event, with tracking on
     * show and click.
     */
    private void initBannerAdListener(Activity activity, ViewGroup containerView) {
        AppsFlyerLib.getInstance().setBannerAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String position) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoaded(position);
                }
            }

            @Override
            public void onAdLoadFailed(String position) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoadFailed(position);
                }
            }

            @Override
            public void onAdShow(String position) {
                // Banner shows are tracked first, so they are recorded even though UnityBridge's
                // banner listener ignores them.
                trackEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) {
                    bannerAdListener.onAdShow(position);
                }
            }

            @Override
            public void onAdClicked(String position) {
                trackEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));

                if (bannerAdListener != null) {
                    bannerAdListener.onAdClicked(position);
                }
            }

            @Override
            public void onAdRewarded(String position) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdRewarded(position);
                }
            }

            @Override
            public void onAdClosed(String position) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClosed(position);
                }
            }
        });
    }

    /**
     * Builds one analytics event id by joining category and action around a decoded string, sends
     * label as the event value, and uses App.instance as the context.
     */
    private void trackEvent(String category, String action, String label) {
        MobclickAgent.onEvent(App.instance, category + StringDecoder.decode(new byte[]{}, "") + action, label);
    }
}
