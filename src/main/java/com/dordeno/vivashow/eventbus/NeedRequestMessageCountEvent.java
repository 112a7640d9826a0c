/*
 * Data-free signal to request the message count again; each newInstance call gives a new object.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

public class NeedRequestMessageCountEvent implements Serializable {


    private NeedRequestMessageCountEvent() {

    }

    public static NeedRequestMessageCountEvent newInstance() {
        return new NeedRequestMessageCountEvent();
    }

}
