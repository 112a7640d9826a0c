package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata(
        d1 = {"\u0000\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"},
        d2 = {"Lcom/dordeno/vivashow/eventbus/FeedbackHasNewEvent;", "Ljava/io/Serializable;", "hasNewState", "", "(Z)V", "getHasNewState", "()Z", "module-base_release"},
        k = 1,
        mv = {1, 6, 0},
        xi = 48
)
public final class FeedbackHasNewEvent implements Serializable {
    private final boolean hasNewState;

    public FeedbackHasNewEvent(boolean hasNewState) {
        this.hasNewState = hasNewState;
    }

    public final boolean getHasNewState() {
        return this.hasNewState;
    }
}
