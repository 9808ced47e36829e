// Replacement of MySDK's interstitial base (stubs/).
package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.InterstitialAd;
import com.talrator.mysdk.api.advertising.InterstitialAdListener;

/**
 * An interstitial that reports to the game's listener, which does nothing until the game sets one.
 */
public abstract class AbstractInterstitialAd implements InterstitialAd {
    protected InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onError(int errorCode, String message) {
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onClicked() {
        }

        @Override
        public void onClosed() {
        }
    };

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
