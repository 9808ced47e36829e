// Replacement of the older SDK's anti-addiction manager (stubs/): holds the verified player.
package com.talrator.common.antiaddiction;

public enum AntiAddictionManager {
    INSTANCE;

    private final AntiAddictionManagerInstance instance = new AntiAddictionManagerInstance();

    public AntiAddictionManagerInstance get() {
        return instance;
    }

    public static class AntiAddictionManagerInstance {
        private UserData userData;

        public void setUserData(UserData userData) {
            this.userData = userData;
        }

        public UserData getUserData() {
            return userData;
        }

        public static class UserData {
            private final String name;
            private final int age;

            private UserData(String name, int age) {
                this.name = name;
                this.age = age;
            }

            public String getName() {
                return name;
            }

            public int getAge() {
                return age;
            }

            public static class Builder {
                private final String name;
                private final int age;

                public Builder(String name, int age) {
                    this.name = name;
                    this.age = age;
                }

                public UserData build() {
                    return new UserData(name, age);
                }
            }
        }
    }
}
