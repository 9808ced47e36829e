// Plain stand-in for Tencent's YSDK (stubs/): a purchase request.
package com.tencent.ysdk.module.pay;

public class PayBuyGoodsPara {
    public String prodcutId;
    public String zoneId;
    public boolean isCanChange;
    public byte[] resData;
    public int tokenType;
}
