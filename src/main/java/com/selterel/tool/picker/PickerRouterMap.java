/*
 * Extends the router map base class with an onCreate hook that does nothing.
 */
package com.selterel.tool.picker;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class PickerRouterMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
