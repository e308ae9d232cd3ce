/*
 * Static catalogue of analytics event names and labels, each decoded from a byte array when the
 * class is first loaded. By field name they fall into groups: launcher page and launch time,
 * resume, push click and receipt, and request, impression, click and reward events for video,
 * interstitial and banner ads.
 */
package app.util;

import app.crypto.StringCipher;

public class AnalyticsEvents {

    /**
     * Initializers run in declaration order during class initialization, so the first access to
     * any field decodes every field at once.
     */
    public final static String initLauncherPageEvent = StringCipher.decrypt(new byte[]{}, "");

    public final static String newUserInitLauncherPageEvent = StringCipher.decrypt(new byte[]{}, "");

    public final static String launcherTimeEvent = StringCipher.decrypt(new byte[]{}, "");

    public final static String newUserLauncherTimeEvent = StringCipher.decrypt(new byte[]{}, "");

    public final static String onResumeEvent = StringCipher.decrypt(new byte[]{}, "");

    public final static String newUserOnResumeEvent = StringCipher.decrypt(new byte[]{}, "");

    public final static String pushClickEvent = StringCipher.decrypt(new byte[]{}, "");

    public final static String pushReceiverEvent = StringCipher.decrypt(new byte[]{}, "");

    public final static String emptyEvent = StringCipher.decrypt(new byte[]{}, "");

    /**
     * Video has four stages, including rewarded, while interstitial and banner below have three
     * each and no rewarded entry.
     */
    public final static String videoSdkRequest = StringCipher.decrypt(new byte[]{}, "");
    public final static String videoSdkImpression = StringCipher.decrypt(new byte[]{}, "");
    public final static String videoSdkRewarded = StringCipher.decrypt(new byte[]{}, "");
    public final static String videoSdkClick = StringCipher.decrypt(new byte[]{}, "");

    public final static String interstitialSdkRequest = StringCipher.decrypt(new byte[]{}, "");
    public final static String interstitialSdkImpression = StringCipher.decrypt(new byte[]{}, "");
    public final static String interstitialSdkClick = StringCipher.decrypt(new byte[]{}, "");

    public final static String bannerSdkRequest = StringCipher.decrypt(new byte[]{}, "");
    public final static String bannerSdkImpression = StringCipher.decrypt(new byte[]{}, "");
    public final static String bannerSdkClick = StringCipher.decrypt(new byte[]{}, "");

    public final static String osArch = StringCipher.decrypt(new byte[]{}, "");

    /**
     * Unlike the final fields above, these three are plain statics that any code can reassign, and
     * the decoded value is only their starting value.
     */
    public static String customEventName = StringCipher.decrypt(new byte[]{}, "");

    public static String customEventCategory = StringCipher.decrypt(new byte[]{}, "");

    public static String customEventLabel = StringCipher.decrypt(new byte[]{}, "");
}
