// Replacement of MySDK's purchase result (stubs/).
package com.talrator.mysdk.core.billing;

import com.talrator.mysdk.api.billing.ResultCode;

public class BillerPurchaseResult {
    private final String billerName;
    private final PreparedPayInfo payInfo;
    private final ResultCode resultCode;
    private final String message;

    private BillerPurchaseResult(Builder builder) {
        billerName = builder.billerName;
        payInfo = builder.payInfo;
        resultCode = builder.resultCode;
        message = builder.message;
    }

    public String getBillerName() {
        return billerName;
    }

    public PreparedPayInfo getPayInfo() {
        return payInfo;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillerPurchaseResult{" + billerName + ", " + resultCode + ", \"" + message + "\"}";
    }

    public static class Builder {
        private final String billerName;
        private final PreparedPayInfo payInfo;
        private final ResultCode resultCode;
        private String message;

        public Builder(String billerName, PreparedPayInfo payInfo, ResultCode resultCode) {
            this.billerName = billerName;
            this.payInfo = payInfo;
            this.resultCode = resultCode;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public BillerPurchaseResult build() {
            return new BillerPurchaseResult(this);
        }
    }
}
