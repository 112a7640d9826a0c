/*
 * Looks up one channel by type and returns its token once the channel is registered. Otherwise it
 * throws, so the surrounding retryWhen runs it again a second later. attempts lives in this
 * instance, which is reused across resubscriptions, so the count carries over from one try to the
 * next.
 */
package com.dordeno.mobile.component.push;

import android.content.Context;

import com.dordeno.mobile.component.push.base.PushChannel;

import io.reactivex.functions.Function;

public class TokenFetchFunction implements Function<Integer, RegisterInfo> {

    public final TokenFlatMapFunction owner;
    public final int maxAttempts;
    public int attempts;

    public TokenFetchFunction(TokenFlatMapFunction owner) {
        this.owner = owner;
        this.maxAttempts = 5;
        this.attempts = 0;
    }

    @Override
    public RegisterInfo apply(Integer key) throws Exception {
        PushManager2 manager = owner.manager;
        Context context = owner.context;
        RegisterInfo info;
        PushChannel channel = manager.channels.get(key);
        if (channel != null && channel.registered) {
            String token = channel.getToken(context);
            info = new RegisterInfo(key, token);
            return info;
        }
        // Example: an unregistered or missing channel throws on calls 1 to 5, about five seconds
        // of waits, and gets the RegisterInfo(0, null) placeholder on call 6, which ends the
        // retries.
        attempts++;
        if (attempts <= maxAttempts) {
            throw new Exception("token no ready");
        }
        info = new RegisterInfo(0, null);
        return info;
    }

}
