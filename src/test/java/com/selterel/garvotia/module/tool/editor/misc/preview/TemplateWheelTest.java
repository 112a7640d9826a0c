package com.selterel.garvotia.module.tool.editor.misc.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dordeno.vivashow.home.page.MainActivity;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.room.LikedTemplateEntity;
import com.selterel.garvotia.module.tool.editor.misc.room.TemplateDatabase;

import dorsazo.status.video.maker.Await;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen hands a list to the editor service (as its template list does on a tap): the preview wheel opens on the tapped template, and its like is kept in the liked-templates store. */
@RunWith(RobolectricTestRunner.class)
public class TemplateWheelTest {

    private static LikedTemplateEntity liked(String ttid) {
        try {
            return Executors.newSingleThreadExecutor()
                    .submit(() -> TemplateDatabase.Companion.getOrCreateInstance().getTemplateDao().query(ttid)).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void wheelOpensOnTheTappedTemplateAndKeepsItsLike() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<VidTemplate> templates = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            VidTemplate template = new VidTemplate();
            template.setTtid("0x070000000000000" + i);
            template.setTitle("Template " + i);
            templates.add(template);
        }
        ModuleServiceMgr.getService(IEditorService.class).startTemplateWheel(home, templates, 2, "home", "", "1001", false);

        Intent wheelIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateWheelActivity.class.getName(), wheelIntent.getComponent().getClassName());
        TemplateWheelActivity wheel = Robolectric.buildActivity(TemplateWheelActivity.class, wheelIntent).setup().get();
        Await.await(() -> wheel.template != null && wheel.viewPager.findViewWithTag(2) != null);
        assertEquals("Template 3", wheel.template.getTitle());

        wheel.viewPager.findViewWithTag(2).findViewById(R.id.ll_like).performClick();
        Await.await(() -> liked("0x0700000000000003") != null);
        assertEquals("Template 3", liked("0x0700000000000003").getTemplate().getTitle());
    }
}
