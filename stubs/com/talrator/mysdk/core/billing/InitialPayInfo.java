// Replacement of MySDK's initial payment info (stubs/): the game's purchase request.
package com.talrator.mysdk.core.billing;

import com.talrator.mysdk.api.billing.PayInfo;

public class InitialPayInfo implements PayInfo {
    private final String customID;
    private final IAPInfo iapInfo;

    public InitialPayInfo(String customID, IAPInfo iapInfo) {
        this.customID = customID;
        this.iapInfo = iapInfo;
    }

    public String getCustomID() {
        return customID;
    }

    public IAPInfo getIAPInfo() {
        return iapInfo;
    }

    @Override
    public String toString() {
        return "InitialPayInfo{" + customID + ", " + iapInfo.getName() + ", " + iapInfo.getAmountFen() + " fen}";
    }
}
