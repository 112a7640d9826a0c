/*
 * Holds the host callbacks and switches, filled field by field through the nested builder.
 * autoStart is false by default, so initWithConfig does not start the channels unless asked. The
 * interceptor becomes PushManager2's callback, the client callback becomes its report listener,
 * and the event reporter is passed on as it is.
 */
package com.dordeno.mobile.component.push;

/**
 * Host callbacks and switches for PushClient.initWithConfig, built by PushConfigBuilder.
 */
public class PushConfig {
    public PushMessageHandler messageHandler;
    public boolean autoStart;
    public ClientCallback clientCallback;
    public EventReporter eventReporter;
    public boolean ignoreBrand;
    public PushInterceptor interceptor;

    public static final class PushConfigBuilder {
        /**
         * One instance per builder: build() returns this same object each time, so a setter called
         * after build() also changes the config already returned.
         */
        private final PushConfig config = new PushConfig();

        public PushConfigBuilder setMessageHandler(PushMessageHandler messageHandler) {
            config.messageHandler = messageHandler;
            return this;
        }

        public PushConfigBuilder setAutoStart(boolean autoStart) {
            config.autoStart = autoStart;
            return this;
        }

        public PushConfigBuilder setClientCallback(ClientCallback clientCallback) {
            config.clientCallback = clientCallback;
            return this;
        }

        public PushConfigBuilder setEventReporter(EventReporter eventReporter) {
            config.eventReporter = eventReporter;
            return this;
        }

        public PushConfigBuilder setIgnoreBrand(boolean ignoreBrand) {
            config.ignoreBrand = ignoreBrand;
            return this;
        }

        public PushConfigBuilder setInterceptor(PushInterceptor interceptor) {
            config.interceptor = interceptor;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
