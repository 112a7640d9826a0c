package com.dordeno.vivashow.home;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

/**
 * Extends the router map base with an onCreate that adds nothing.
 */
public class RouterMapHome extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
