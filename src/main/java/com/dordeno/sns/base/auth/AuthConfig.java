/*
 * Holds the settings for one login request, built with a fluent Builder whose setters return the
 * builder for chaining. The constructor copies each builder field into a public field of the same
 * meaning. Defaults carried over from the builder are: platform 0, no listener, SSO and web mode
 * off, an empty extra parameter and an empty permission list.
 */
package com.dordeno.sns.base.auth;

import java.util.ArrayList;
import java.util.List;

public class AuthConfig {
    public int platform;
    public AuthListener listener;
    public boolean ssoEnabled;
    public String extraParam;
    public List<String> permissions;
    public boolean webMode;

    public AuthConfig(Builder builder) {
        this.platform = Builder.getPlatform(builder);
        this.listener = Builder.getListener(builder);
        this.ssoEnabled = Builder.isSsoEnabled(builder);
        this.extraParam = Builder.getExtraParam(builder);
        // The list is assigned by reference, so the config and the builder share one list object.
        this.permissions = builder.permissions;
        this.webMode = Builder.isWebMode(builder);
    }

    public static final class Builder {
        public boolean webMode;
        public int platform;
        public AuthListener listener;
        public boolean ssoEnabled;
        /**
         * Starts as an empty string rather than null; setExtraParam can still set it to null.
         */
        public String extraParam = "";
        public List<String> permissions = new ArrayList<>();

        public Builder setWebMode(boolean webMode) {
            this.webMode = webMode;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        /**
         * Replaces the default empty list; passing null leaves permissions null in the built
         * config.
         */
        public Builder setPermissions(List<String> value) {
            permissions = value;
            return this;
        }

        public Builder setListener(AuthListener AuthListener) {
            this.listener = AuthListener;
            return this;
        }

        public Builder setSsoEnabled(boolean ssoEnabled) {
            this.ssoEnabled = ssoEnabled;
            return this;
        }

        public Builder setExtraParam(String extraParam) {
            this.extraParam = extraParam;
            return this;
        }

        public AuthConfig build() {
            return new AuthConfig(this);
        }

        public static int getPlatform(Builder builder) {
            return builder.platform;
        }

        public static AuthListener getListener(Builder builder) {
            return builder.listener;
        }

        public static boolean isSsoEnabled(Builder builder) {
            return builder.ssoEnabled;
        }

        public static String getExtraParam(Builder builder) {
            return builder.extraParam;
        }

        public static boolean isWebMode(Builder builder) {
            return builder.webMode;
        }
    }
}
