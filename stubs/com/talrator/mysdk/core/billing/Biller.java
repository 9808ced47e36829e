// Replacement of MySDK's biller contract (stubs/).
package com.talrator.mysdk.core.billing;

import com.talrator.mysdk.api.billing.PayInfo;
import com.talrator.mysdk.core.util.Callback;
import com.talrator.mysdk.core.util.ErrorResponse;

import java.util.List;

public interface Biller {
    String getBillerName();

    void initialize(InitialPayInfo payInfo, Callback<PaymentInitialization, ErrorResponse> callback);

    void doBilling(PreparedPayInfo payInfo, Callback<BillerPurchaseResult, ErrorResponse> callback);

    void consume(boolean isInitial, PayInfo payInfo, Callback<PayInfo, ErrorResponse> callback);

    void checkOpenPurchases(Callback<List<OpenPurchaseResult>, ErrorResponse> callback);
}
