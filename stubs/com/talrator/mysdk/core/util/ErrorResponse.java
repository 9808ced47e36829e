// Replacement of MySDK's error type (stubs/).
package com.talrator.mysdk.core.util;

public class ErrorResponse {
    private final int errorCode;
    private final String message;

    public ErrorResponse(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponse{" + errorCode + ", " + message + "}";
    }
}
