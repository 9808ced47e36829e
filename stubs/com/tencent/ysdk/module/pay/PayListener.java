// Plain stand-in for Tencent's YSDK (stubs/).
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet payRet);
}
