// Replacement of MySDK's payment initialization (stubs/): what the payment server is sent.
package com.talrator.mysdk.core.billing;

import org.json.JSONObject;

public class PaymentInitialization {
    private final String billerName;
    private final InitialPayInfo payInfo;
    private final JSONObject vendorPayload;

    private PaymentInitialization(Builder builder) {
        billerName = builder.billerName;
        payInfo = builder.payInfo;
        vendorPayload = builder.vendorPayload;
    }

    public String getBillerName() {
        return billerName;
    }

    public InitialPayInfo getPayInfo() {
        return payInfo;
    }

    public JSONObject getVendorPayload() {
        return vendorPayload;
    }

    public static class Builder {
        private final String billerName;
        private final InitialPayInfo payInfo;
        private JSONObject vendorPayload;

        public Builder(String billerName, InitialPayInfo payInfo) {
            this.billerName = billerName;
            this.payInfo = payInfo;
        }

        public Builder withVendorPayload(JSONObject vendorPayload) {
            this.vendorPayload = vendorPayload;
            return this;
        }

        public PaymentInitialization build() {
            return new PaymentInitialization(this);
        }
    }
}
