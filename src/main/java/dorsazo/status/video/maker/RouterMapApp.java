/*
 * Router map subclass whose onCreate adds nothing to the base class.
 */
package dorsazo.status.video.maker;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMapApp extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
