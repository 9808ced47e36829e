// Replacement of MySDK's login data (stubs/).
package com.talrator.mysdk.core.login;

import org.json.JSONObject;

/**
 * What a login gives the game; built empty until a login succeeds.
 */
public class LoginData {
    private final String playerId;
    private final String authToken;
    private final JSONObject vendorPayloadJson;
    private final String vendorName;
    private final UserData userData;

    private LoginData(Builder builder) {
        playerId = builder.playerId;
        authToken = builder.authToken;
        vendorPayloadJson = builder.vendorPayloadJson;
        vendorName = builder.vendorName;
        userData = builder.userData;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public JSONObject getVendorPayloadJson() {
        return vendorPayloadJson;
    }

    public String getVendorName() {
        return vendorName;
    }

    public UserData getUserData() {
        return userData;
    }

    @Override
    public String toString() {
        return "LoginData{vendor=" + vendorName + ", playerId=" + playerId + ", token=" + authToken
                + ", payload=" + vendorPayloadJson + "}";
    }

    public static class Builder {
        private String playerId;
        private String authToken;
        private JSONObject vendorPayloadJson;
        private String vendorName;
        private UserData userData;

        public Builder withPlayerId(String playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder withAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder withVendorPayloadJson(JSONObject vendorPayloadJson) {
            this.vendorPayloadJson = vendorPayloadJson;
            return this;
        }

        public Builder withVendorName(String vendorName) {
            this.vendorName = vendorName;
            return this;
        }

        public Builder withUserData(UserData userData) {
            this.userData = userData;
            return this;
        }

        public LoginData build() {
            return new LoginData(this);
        }
    }
}
