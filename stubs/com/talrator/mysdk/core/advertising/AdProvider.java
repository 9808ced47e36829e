// Replacement of MySDK's ad provider contract (stubs/).
package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.AdReadyListener;

public interface AdProvider<T> {
    void setAdReadyListener(AdReadyListener<T> adReadyListener);
}
