// Plain stand-in for Tencent's YSDK (stubs/): a friends query's answer.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
    public int flag;

    @Override
    public String toString() {
        return "UserRelationRet{flag=" + flag + "}";
    }
}
