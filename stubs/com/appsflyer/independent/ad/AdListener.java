// Stand-in for the in-house ad SDK's listener interface.
package com.appsflyer.independent.ad;

public interface AdListener {
    void onAdShow(String position);

    void onAdClicked(String position);

    void onAdRewarded(String position);

    void onAdClosed(String position);

    void onAdLoadFailed(String position);

    void onAdLoaded(String position);
}
