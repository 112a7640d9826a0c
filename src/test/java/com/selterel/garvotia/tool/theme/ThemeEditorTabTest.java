package com.selterel.garvotia.tool.theme;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.project.project.ProjectHelper;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.selterel.garvotia.tool.theme.adapter.ThemeAdapter;
import com.selterel.mobile.engineapi.moudle.InfoHelper;
import com.selterel.mobile.engineapi.theme.EngineSubtitleInfoModel;
import com.selterel.mobile.engineapi.theme.SubtitleUtils;

import dorsazo.status.video.maker.DownloadServiceBinding;
import dorsazo.status.video.maker.RecordedClip;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.clip.QClip;
import jallarix.engine.cover.QCover;
import jallarix.engine.cover.QTitleInfo;
import jallarix.engine.storyboard.QStoryboard;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The normal editor's theme tab (camera clip -> editor -> theme button) lists the themes of the
 * template server; a tapped theme is downloaded and applied to the project.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeEditorTabTest {
    private static final String THEME = "0x0600000000000002";
    private static final String FILTER = "0x0400000000000101";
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
    public void aServerThemeTappedIsDownloadedAndApplied() throws Exception {
        // the camera clip in the normal editor, with the engine SDK (the template installer) loaded as the home does
        EditorActivity editor = RecordedClip.openInNormalEditor(app, true);
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_theme).performClick();
        RecyclerView themes = editor.findViewById(R.id.rv_theme);
        RecyclerView filters = editor.findViewById(R.id.rv_filter);
        ThemeAdapter adapter = (ThemeAdapter) themes.getAdapter();
        int[] at = {-1};
        // both lists come from the template server: the groups of the model, then the first group's templates
        await(() -> (at[0] = indexOf(adapter.getData(), THEME)) > 0 && filters.getAdapter().getItemCount() > 0);
        VidTemplate theme = adapter.getData().get(at[0]);
        assertNotEquals(VidTemplate.DownloadState.Downloaded, theme.getDownloadState());

        InfoHelper.Key.ThemeState.setInfo("");
        // the app's download service (FileDownloader), bound after the engine SDK's start set the downloader up
        DownloadServiceBinding.bind(app);
        themes.measure(1080, 400);
        themes.layout(0, 0, 1080, 400);
        themes.scrollToPosition(at[0]);
        themes.layout(0, 0, 1080, 400);
        themes.findViewHolderForAdapterPosition(at[0]).itemView.performClick();

        // downloaded, unzipped, applied on the project's storyboard, then the tab marks it
        await(() -> "/ThemeState:success".equals(InfoHelper.Key.ThemeState.getInfo()) && adapter.getSelectedTemplate() == theme);
        assertNotNull(server.takeRequest("/files/templates/" + THEME + ".zip", 1000));
        QStoryboard storyboard = ProjectManager.getInstance().getCurrentStoryboard();
        assertEquals(theme.getFilePath(), storyboard.getThemePath());
        assertTrue(theme.getFilePath().contains(THEME) && new File(theme.getFilePath()).isFile());
    }

    @Test
    public void anActivityFilterSelectedBeforeTheFilterListCameIsAppliedWhenItComes() throws Exception {
        // the filter list's answer waits until the event's filter has been selected
        CountDownLatch filterList = new CountDownLatch(1);
        RecordedClip.holdGroupList(server, "vid_filter", filterList);
        EditorActivity editor = RecordedClip.openInNormalEditor(app, true);
        ThemeAdapter themes = (ThemeAdapter) ((RecyclerView) editor.findViewById(R.id.rv_theme)).getAdapter();
        await(() -> indexOf(themes.getData(), THEME) > 0);
        DownloadServiceBinding.bind(app);
        // the theme list came first; the editor selects the filter of the event it was opened for
        RecordedClip.editorTabs(editor).themeTab.animSelectFilter(Long.decode(FILTER));

        filterList.countDown();
        // the filter list came: the event's filter is downloaded and put on the project
        QClip data = ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
        await(() -> data.getEffectByGroup(1, 2, 0) != null && String.valueOf(data.getEffectByGroup(1, 2, 0).getProperty(4103)).contains(FILTER));
    }

    @Test
    public void aHeadCoverTitleOfTheThemeGetsTheStateOfItsBubbleTemplate() throws Exception {
        // the template service over the app database, and a bubble text template installed on the device
        RecordedClip.startTools(app);
        long bubble = 0x0900500000080001L;
        File xyt = RecordedClip.installTemplate(app, "Bubble", bubble);
        // the applied theme gave the storyboard a head cover whose one title is on that bubble
        QStoryboard storyboard = new QStoryboard();
        storyboard.setProperty(QStoryboard.PROP_THEME_ID, Long.decode(THEME));
        QTitleInfo title = new QTitleInfo();
        title.textend = 2000;
        title.bubbleInfo = new QBubbleTextSource();
        title.bubbleInfo.text = "My trip";
        title.bubbleInfo.bubbleTemplateID = bubble;
        QCover cover = new QCover();
        cover.addTitle(title);
        storyboard.setProperty(ProjectHelper.PROP_STORYBOARD_FRONT_COVER, cover);

        // the titles the tab lists after the apply: the cover's title, placed and styled by its bubble
        List<EngineSubtitleInfoModel> titles = SubtitleUtils.getAllSubtitles(storyboard.getEngine(), storyboard,
                new MSize(1080, 1920), Long.decode(THEME), null);
        assertEquals(1, titles.size());
        assertEquals("My trip", titles.get(0).mText);
        assertNotNull(titles.get(0).textState);
        assertEquals(xyt.getAbsolutePath(), titles.get(0).textState.mStylePath);
        assertTrue(titles.get(0).textState.mPosInfo.getmWidth() > 0);
    }

    private static int indexOf(List<VidTemplate> templates, String ttid) {
        for (int i = 0; i < templates.size(); i++) {
            if (ttid.equals(templates.get(i).getTtid())) {
                return i;
            }
        }
        return -1;
    }
}
