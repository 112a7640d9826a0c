/*
 * Runs the normal editor against a local AppServer. The test opens the theme tab, waits for the
 * filter list to load past its first row, taps the first server filter and waits until the adapter
 * reports it selected. The storyboard's data clip must then carry an effect in group (1, 2, 0).
 * That effect's property 4103 must be the filter's file path, and element 1 of its QRange property
 * 4098 must equal the storyboard's duration. The server starts before each test and stops after
 * it, and tearDown removes the project the editor made.
 */
package com.selterel.mobile.engineapi.api.effect;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.tool.theme.adapter.FilterAdapter;

import dorsazo.status.video.maker.DownloadServiceBinding;
import dorsazo.status.video.maker.RecordedClip;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A filter tapped in the normal editor's theme tab (downloaded first when it is not yet) is put on the clip over its whole length. */
@RunWith(RobolectricTestRunner.class)
public class EditorFilterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
        ProjectManager.getInstance().deleteCurrentProject();
        ProjectManager.getInstance().release();
    }

    @Test
    public void tappedFilterIsPutOnTheClip() throws Exception {
        EditorActivity editor = RecordedClip.openInNormalEditor(app, true);
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_theme).performClick();
        RecyclerView filters = editor.findViewById(com.selterel.garvotia.tool.theme.R.id.rv_filter);
        FilterAdapter adapter = (FilterAdapter) filters.getAdapter();
        await(() -> adapter.getItemCount() > 1);
        // row 0 is "none"; the next is the server's first filter
        VidTemplate filter = adapter.getData().get(1);
        // The download service is bound before the tap, since a filter not yet on disk is
        // downloaded first.
        DownloadServiceBinding.bind(app);
        // Measuring and laying out the list binds its rows; without this,
        // findViewHolderForAdapterPosition(1) returns null and the click throws.
        filters.measure(1080, 400);
        filters.layout(0, 0, 1080, 400);
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Compared by identity: the wait ends only once the adapter's selected template is this
        // very VidTemplate object.
        await(() -> adapter.getSelectedTemplate() == filter);
        QStoryboard storyboard = ProjectManager.getInstance().getCurrentStoryboard();
        QEffect effect = storyboard.getDataClip().getEffectByGroup(1, 2, 0);
        assertNotNull(effect);
        assertEquals(filter.getFilePath(), effect.getProperty(4103));
        assertEquals(storyboard.getDuration(), ((QRange) effect.getProperty(4098)).get(1));
    }

}
