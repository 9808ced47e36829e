// Plain stand-in for Tencent's YSDK (stubs/): a wake-up by another app.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public int platform;

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + ", platform=" + platform + "}";
    }
}
