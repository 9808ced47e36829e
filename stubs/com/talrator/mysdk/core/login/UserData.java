// Replacement of MySDK's user data (stubs/).
package com.talrator.mysdk.core.login;

public class UserData {
    private final int age;

    public UserData(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "UserData{age=" + age + "}";
    }
}
