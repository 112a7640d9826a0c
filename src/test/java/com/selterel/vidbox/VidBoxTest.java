package com.selterel.vidbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.vidbox.IVidBoxService;
import com.selterel.vidbox.page.ToolBoxActivity;
import com.selterel.vidbox.plugin.ServerPlugin;
import com.selterel.vidbox.service.MastBoxService;
import com.selterel.vidbox.service.VidBoxServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The VidBox debug toolbox: started through IVidBoxService, its box loads the plugins the tool box lists. */
@RunWith(RobolectricTestRunner.class)
public class VidBoxTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startingTheBoxNeedsOverlayPermissionThenListsThePlugins() {
        IVidBoxService service = ModuleServiceMgr.getService(IVidBoxService.class);
        ShadowSettings.setCanDrawOverlays(false);
        service.startVidBox(true);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        service.startVidBox(true);
        Intent box = shadowOf(app).getNextStartedService();
        assertEquals(MastBoxService.class.getName(), box.getComponent().getClassName());

        Robolectric.buildService(MastBoxService.class, box).create();
        shadowOf(Looper.getMainLooper()).idle();
        VidBoxServiceLocator locator = VidBoxServiceLocator.getInstance();
        assertTrue(locator.plugins.containsKey(ServerPlugin.class.getSimpleName()));

        ToolBoxActivity toolBox = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        RecyclerView list = toolBox.findViewById(R.id.vidbox_recyclerview);
        assertTrue(list.getAdapter().getItemCount() > 5);
    }
}
