/*
 * Stand-in for the Udesk customer-service SDK (cn.udesk), which is not served: the settings of a chat session, as
 * the app builds them.
 */
package cn.udesk.config;

import java.util.HashMap;
import java.util.Map;

public class UdeskConfig {

    private final boolean userForm;
    private final Map<String, String> defaultUserInfo;

    private UdeskConfig(Builder builder) {
        this.userForm = builder.userForm;
        this.defaultUserInfo = builder.defaultUserInfo;
    }

    public static class Builder {
        private boolean userForm;
        private Map<String, String> defaultUserInfo = new HashMap<>();

        public Builder setUserForm(boolean userForm) {
            this.userForm = userForm;
            return this;
        }

        public Builder setDefaultUserInfo(Map<String, String> defaultUserInfo) {
            this.defaultUserInfo = new HashMap<>(defaultUserInfo);
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}
