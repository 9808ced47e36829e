// Replacement of MySDK's interstitial listener (stubs/): what the game hears from an ad.
package com.talrator.mysdk.api.advertising;

public interface InterstitialAdListener {
    void onError(int errorCode, String message);

    void onShown();

    void onClicked();

    void onClosed();
}
