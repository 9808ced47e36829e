// Replacement of MySDK's interstitial ad type (stubs/).
package com.talrator.mysdk.api.advertising;

public interface InterstitialAd {
    void show();

    boolean isLoaded();
}
