// Replacement of MySDK's in-app item (stubs/).
package com.talrator.mysdk.core.billing;

public class IAPInfo {
    private final int amountFen;
    private final String name;
    private final String desc;

    public IAPInfo(int amountFen, String name, String desc) {
        this.amountFen = amountFen;
        this.name = name;
        this.desc = desc;
    }

    public int getAmountFen() {
        return amountFen;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
