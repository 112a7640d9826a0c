/*
 * Serializable holder for a list of popup items; newInstance stores the given list reference as
 * is, without copying it or checking for null.
 */
package com.dordeno.vivashow.home.event;

import com.dordeno.mobile.platform.support.api.model.AppDialogResponse;

import java.io.Serializable;
import java.util.List;

public class OnPopWindowEvent implements Serializable {

    public List<AppDialogResponse.Item> popList;

    public static OnPopWindowEvent newInstance(List<AppDialogResponse.Item> popList) {
        OnPopWindowEvent event = new OnPopWindowEvent();
        event.popList = popList;
        return event;
    }

}
