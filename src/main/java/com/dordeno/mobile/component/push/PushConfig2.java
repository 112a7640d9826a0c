/*
 * Holds the fields of one push configuration, filled in through the nested builder: its
 * constructor takes title, content, carrier, type and tags, the with-methods add token and
 * aliases, and build copies every field into a new PushConfig2.
 */
package com.dordeno.mobile.component.push;

import java.util.LinkedHashSet;

public class PushConfig2 {

    public String title;
    public String content;
    public String type;
    public String carrier;
    public String token;
    public LinkedHashSet<String> tags;
    public LinkedHashSet<String> aliases;

    /**
     * Copies by plain assignment, so tags and aliases are the same set objects the builder holds,
     * and later changes to them show in both.
     */
    public PushConfig2(PushConfigBuilder builder) {
        this.title = builder.title;
        this.content = builder.content;
        this.type = builder.type;
        this.carrier = builder.carrier;
        this.token = builder.token;
        this.tags = builder.tags;
        this.aliases = builder.aliases;
    }

    public static final class PushConfigBuilder {
        public String title;
        public String content;
        public String type;
        public String carrier;
        public String token;
        public LinkedHashSet<String> tags;
        public LinkedHashSet<String> aliases;

        /**
         * The argument order puts carrier before type, unlike the field order. Token and aliases
         * stay null unless withToken or withAliases is called.
         */
        public PushConfigBuilder(String title, String content, String carrier, String type, LinkedHashSet<String> tags) {
            this.title = title;
            this.content = content;
            this.carrier = carrier;
            this.type = type;
            this.tags = tags;
        }

        public PushConfigBuilder withToken(String token) {
            this.token = token;
            return this;
        }

        public PushConfigBuilder withAliases(LinkedHashSet<String> aliases) {
            this.aliases = aliases;
            return this;
        }

        public PushConfig2 build() {
            return new PushConfig2(this);
        }

    }

}
