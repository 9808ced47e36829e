// Replacement of MySDK's ad ready listener (stubs/).
package com.talrator.mysdk.api.advertising;

public interface AdReadyListener<T> {
    void onAdReady(T ad);
}
