/*
 * Declares six ad lifecycle callbacks, each receiving only the position string of the ad.
 */
package ads;

public interface AdCallback {
    void onAdShow(String position);

    void onAdClicked(String position);

    void onAdRewarded(String position);

    void onAdClosed(String position);

    void onAdLoadFailed(String position);

    void onAdLoaded(String position);
}
