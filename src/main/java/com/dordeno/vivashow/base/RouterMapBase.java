/*
 * Router map branch named in SimpleFragmentActivity's annotation. Its onCreate registers nothing.
 */
package com.dordeno.vivashow.base;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMapBase extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
