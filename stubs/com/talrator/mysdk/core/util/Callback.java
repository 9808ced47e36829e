// Replacement of MySDK's callback type (stubs/).
package com.talrator.mysdk.core.util;

public interface Callback<T, E> {
    void onResponse(T response);

    void onFailure(E error);
}
