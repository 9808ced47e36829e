// Replacement of MySDK's purchase result codes (stubs/).
package com.talrator.mysdk.api.billing;

public enum ResultCode {
    UNKNOWN,
    SUCCESS,
    CANCELED,
    FAILED
}
