// Replacement of MySDK's prepared payment info (stubs/): the payment server's answer.
package com.talrator.mysdk.core.billing;

import com.talrator.mysdk.api.billing.PayInfo;

import org.json.JSONObject;

public class PreparedPayInfo implements PayInfo {
    private final JSONObject result;
    private final JSONObject vendorPayload;

    public PreparedPayInfo(JSONObject result, JSONObject vendorPayload) {
        this.result = result;
        this.vendorPayload = vendorPayload;
    }

    public JSONObject getResult() {
        return result;
    }

    public JSONObject getVendorPayload() {
        return vendorPayload;
    }

    @Override
    public String toString() {
        return "PreparedPayInfo{result=" + result + ", vendorPayload=" + vendorPayload + "}";
    }
}
