/*
 * Checks the debug toolbox started through IVidBoxService. Without overlay permission, starting it
 * only opens the overlay-permission settings screen. With permission it starts MastBoxService,
 * which is created by hand, after which the locator holds the plugins and ToolBoxActivity lists
 * them. The second test clicks the Server row and picks a host set in the dialog. A fresh
 * VidBoxService must then report that set's URLs, and the app must restart to its launcher screen
 * within about 8 s of polling.
 */
package com.selterel.vidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.vidbox.IVidBoxService;
import com.lorlavia.mobile.common.service.vidbox.MockBaseUrl;
import com.selterel.vidbox.page.ToolBoxActivity;
import com.selterel.vidbox.plugin.ServerPlugin;
import com.selterel.vidbox.service.MastBoxService;
import com.selterel.vidbox.service.VidBoxServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The VidBox debug toolbox: started through IVidBoxService, its box loads the plugins the tool box lists. */
@RunWith(RobolectricTestRunner.class)
public class VidBoxTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startingTheBoxNeedsOverlayPermissionThenListsThePlugins() {
        IVidBoxService service = ModuleServiceMgr.getService(IVidBoxService.class);
        // With overlays denied, starting the box must send the user to the settings screen and
        // start no service.
        ShadowSettings.setCanDrawOverlays(false);
        service.startVidBox(true);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        service.startVidBox(true);
        Intent box = shadowOf(app).getNextStartedService();
        assertEquals(MastBoxService.class.getName(), box.getComponent().getClassName());

        // Robolectric records a started service without running it, so the test creates
        // MastBoxService from the recorded intent.
        Robolectric.buildService(MastBoxService.class, box).create();
        shadowOf(Looper.getMainLooper()).idle();
        VidBoxServiceLocator locator = VidBoxServiceLocator.getInstance();
        // Plugins are registered in the locator under their simple class names.
        assertTrue(locator.plugins.containsKey(ServerPlugin.class.getSimpleName()));

        ToolBoxActivity toolBox = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        RecyclerView list = toolBox.findViewById(R.id.vidbox_recyclerview);
        // More than five entries shows that the list is filled from the locator's plugins.
        assertTrue(list.getAdapter().getItemCount() > 5);
    }

    @Test
    public void serverPluginKeepsTheChosenHostsAndRestartsTheApp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ModuleServiceMgr.getService(IVidBoxService.class).startVidBox(true);
        Robolectric.buildService(MastBoxService.class, shadowOf(app).getNextStartedService()).create();
        shadowOf(Looper.getMainLooper()).idle();
        ToolBoxActivity toolBox = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        RecyclerView list = toolBox.findViewById(R.id.vidbox_recyclerview);
        // Zero specs are unspecified, and the explicit layout creates the child rows the loop
        // below inspects.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.plugin_text);
            // The rows are matched on their title text, so the test does not depend on where the
            // Server plugin sits in the list.
            if ("Server".contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        AlertDialog hosts = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 4 of the hosts dialog, which the next comment calls the last entry.
        hosts.getListView().performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();

        // the next start reads the chosen host set (the last one pairs with the second companion hosts)
        MockBaseUrl mock = new VidBoxService().getMockBaseUrl();
        assertEquals("http://main.app-api.example", mock.baseUrl);
        assertEquals("http://t.app-api.example", mock.templateBaseUrl);
        assertEquals("http://medi-asia1.media.example", mock.middleBaseUrl);
        // ... and the app restarts 6 s later from its launcher screen
        Intent restart = null;
        // Polls up to 80 times with 100 ms of wall time each, about 8 s, which covers the 6 s
        // restart delay.
        for (int i = 0; i < 80 && restart == null; i++) {
            Thread.sleep(100);
            restart = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_MAIN, restart.getAction());
    }
}
