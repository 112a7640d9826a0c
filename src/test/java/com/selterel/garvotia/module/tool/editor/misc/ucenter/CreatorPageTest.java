/*
 * Opens the preview wheel on one template with a creator, taps its creator row, and follows the
 * started intent into a SimpleFragmentActivity host. It then waits until that page lists three
 * templates and shows the creator's name. A local app server runs around each test and serves the
 * creator's templates; setUp starts it and tearDown stops it. The wheel's data comes from a static
 * list on the presenter, so it must be set before the wheel activity is built.
 */
package com.selterel.garvotia.module.tool.editor.misc.ucenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.base.SimpleFragmentActivity;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelActivity;
import com.selterel.garvotia.module.tool.editor.misc.preview.TemplateWheelPresenterImpl;

import dorsazo.status.video.maker.Await;

import java.util.Collections;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The creator row of the preview wheel opens the creator page (route tool/UCenterFragment) with the creator's templates from the server. */
@RunWith(RobolectricTestRunner.class)
public class CreatorPageTest {
    /**
     * A fresh server for each test, so no test sees another's server state.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void creatorRowOpensTheCreatorsTemplates() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        VidTemplate template = new VidTemplate();
        template.setTtid("0x0600000000000002");
        template.setTitle("Love Story");
        template.setCreatorId("c1");
        template.setCreatorName("Creator 1");
        // A static setter: the wheel reads this list when it starts, so the call must come before
        // buildActivity.
        TemplateWheelPresenterImpl.setDataList(Collections.singletonList(template));
        TemplateWheelActivity wheel = Robolectric.buildActivity(TemplateWheelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateWheelActivity.class)).setup().get();
        // The wheel fills its template field asynchronously. Tapping before it is set could open a
        // page with no creator.
        Await.await(() -> wheel.template != null);

        wheel.findViewById(R.id.layoutCreator).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // next screen from it by hand.
        Intent page = shadowOf(wheel).getNextStartedActivity();
        assertEquals(SimpleFragmentActivity.class.getName(), page.getComponent().getClassName());
        SimpleFragmentActivity host = Robolectric.buildActivity(SimpleFragmentActivity.class, page).setup().get();
        // The grid and its adapter appear only once the page's fragment has loaded the server's
        // answer. Until then findViewById or getAdapter can be null, which the check allows for.
        Await.await(() -> {
            RecyclerView grid = host.findViewById(R.id.recyclerTemplates);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3;
        });
        // The name is compared with contentEquals because getText returns a CharSequence, not
        // necessarily a String.
        Await.await(() -> "Creator 1".contentEquals(((TextView) host.findViewById(R.id.textViewUserName)).getText()));
    }
}
