package com.selterel.garvotia.module.tool.sticker.ui;

import static dorsazo.status.video.maker.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.project.project.ProjectManager;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorActivity;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.sticker.adapter.StickerAdapter;
import com.selterel.garvotia.module.tool.sticker.adapter.SubtitleAdapter;
import com.selterel.garvotia.module.widget.ui.TemplateSubtitleInputFragment;
import com.selterel.mobile.engineapi.view.TrimTimeLineView;

import dorsazo.status.video.maker.AnalyticsEvents;
import dorsazo.status.video.maker.DownloadServiceBinding;
import dorsazo.status.video.maker.RecordedClip;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import jallarix.engine.base.QBubbleTextSource;
import jallarix.engine.base.QRange;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The normal editor's subtitle and sticker tabs (camera clip -> editor): they list the server's bubble texts and stickers; a text typed on a bubble template and a tapped sticker are placed in the project as effects, each new one on a layer above those before it. One editor is opened a test: the editor service opens at most one editor in 3 s. */
@RunWith(RobolectricTestRunner.class)
public class EditorTabsTest {
    private static final long BUBBLE = 0x0900500000080001L;
    private static final long STICKER = 0x0500000000000001L;
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Rule
    public final AnalyticsEvents analytics = new AnalyticsEvents();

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

    /** A bubble text template and a sticker installed on the device, and the camera's clip opened in the normal editor. */
    private EditorActivity openEditor() throws Exception {
        RecordedClip.startTools(app);
        RecordedClip.installTemplate(app, "Bubble", BUBBLE);
        RecordedClip.installTemplate(app, "Sticker", STICKER);
        return RecordedClip.openInNormalEditorAfterStart(app, false);
    }

    /** Taps the grid cell of the template with the given id once the tab lists it. */
    private static void tapTemplate(RecyclerView grid, List<VidTemplate> templates, int firstCell, long ttidLong) throws Exception {
        int[] position = {-1};
        await(() -> {
            for (int i = 0; i < templates.size(); i++) {
                if (templates.get(i).getTtidLong() == ttidLong) {
                    position[0] = i + firstCell;
                }
            }
            return position[0] >= 0;
        });
        grid.measure(1080, 600);
        grid.layout(0, 0, 1080, 600);
        grid.findViewHolderForAdapterPosition(position[0]).itemView.performClick();
    }

    /** The one effect of the group (3 subtitles, 8 stickers) on the project's storyboard, once the engine has it. */
    private static QEffect placedEffect(int group) throws Exception {
        QClip data = ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
        // the engine's worker inserts the effect first, then sets its source
        await(() -> data.getEffectCountByGroup(2, group) == 1 && data.getEffectByGroup(2, group, 0).getProperty(4104) != null);
        return data.getEffectByGroup(2, group, 0);
    }

    /** Types the words into the text input the subtitle tab asks with and taps its Done. */
    private static void typeSubtitle(EditorActivity editor, String words) throws Exception {
        TemplateSubtitleInputFragment[] input = new TemplateSubtitleInputFragment[1];
        await(() -> {
            for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
                if (f instanceof TemplateSubtitleInputFragment && f.getView() != null) {
                    input[0] = (TemplateSubtitleInputFragment) f;
                }
            }
            return input[0] != null;
        });
        ((EditText) input[0].getView().findViewById(com.selterel.garvotia.module.widget.R.id.et_input)).setText(words);
        input[0].getView().findViewById(com.selterel.garvotia.module.widget.R.id.tv_input_done).performClick();
    }

    @Test
    public void typedSubtitleAndTappedStickerArePlacedInTheProject() throws Exception {
        EditorActivity editor = openEditor();
        // subtitle tab: a text typed on the bubble template
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_sub_title).performClick();
        RecyclerView texts = editor.findViewById(com.selterel.garvotia.module.tool.sticker.R.id.rv_subtitle);
        tapTemplate(texts, ((SubtitleAdapter) texts.getAdapter()).getTemplates(), 0, BUBBLE);
        typeSubtitle(editor, "Happy birthday");

        QEffect subtitle = placedEffect(3);
        QBubbleTextSource text = (QBubbleTextSource) ((QMediaSource) subtitle.getProperty(4104)).getSource();
        assertEquals("Happy birthday", text.getText());

        // sticker tab: a tapped sticker
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_sticker).performClick();
        RecyclerView stickers = editor.findViewById(com.selterel.garvotia.module.tool.sticker.R.id.rv_sticker);
        // the grid's first cell is the gallery entry
        tapTemplate(stickers, ((StickerAdapter) stickers.getAdapter()).getTemplates(), 1, STICKER);

        QEffect sticker = placedEffect(8);
        assertEquals(new File(app.getFilesDir(), "0x0500000000000001.xyt").getAbsolutePath(),
                ((QMediaSource) sticker.getProperty(4104)).getSource());

        // the handles of the sticker tab's timeline set where the sticker starts and ends
        TrimTimeLineView timeline = editor.findViewById(com.selterel.garvotia.module.tool.sticker.R.id.trimtlv);
        assertNotNull(timeline.listener);
        timeline.listener.onRangeChanged(timeline, null, 500, 2000, false, true);
        await(() -> ((QRange) sticker.getProperty(4098)).get(0) == 500);
        assertEquals(1500, ((QRange) sticker.getProperty(4098)).get(1));
        timeline.listener.onEndChanged(timeline, null, 2500, false, true);
        await(() -> ((QRange) sticker.getProperty(4098)).get(1) == 2000);
        assertEquals(500, ((QRange) sticker.getProperty(4098)).get(0));
        // the editor's analytics: both tabs tapped, the text's template and the sticker previewed
        assertEquals(2, analytics.event("Normaledit_Operation_V1_0_0").size());
        assertEquals("0x0900500000080001", analytics.event("Normaledit_MovieSub_Preview_V1_0_0").get(0).get("MovieSub"));
        assertEquals("0x0500000000000001", analytics.event("Normaledit_Sticker_Preview_V1_0_0").get(0).get("sticker"));
    }

    @Test
    public void anActivityStickerSelectedBeforeTheStickerListCameIsPlacedWhenItComes() throws Exception {
        // the sticker list's answer waits until the event's sticker has been selected
        CountDownLatch stickerList = new CountDownLatch(1);
        RecordedClip.holdGroupList(server, "vid_sticker", stickerList);
        EditorActivity editor = openEditor();
        // the editor opens the sticker tab and selects the sticker of the event it was opened for
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_sticker).performClick();
        RecordedClip.editorTabs(editor).stickerTab.animSelectSticker(List.of(STICKER));

        stickerList.countDown();
        // the sticker list came (once for each of the tab's loads): the event's sticker is placed in the project
        QClip data = ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
        await(() -> data.getEffectCountByGroup(2, 8) > 0 && data.getEffectByGroup(2, 8, 0).getProperty(4104) != null);
        assertEquals(new File(app.getFilesDir(), "0x0500000000000001.xyt").getAbsolutePath(),
                ((QMediaSource) data.getEffectByGroup(2, 8, 0).getProperty(4104)).getSource());
    }

    /** The ttids of a tab's templates. */
    private static List<String> ttids(List<VidTemplate> templates) {
        return templates.stream().map(VidTemplate::getTtid).collect(Collectors.toList());
    }

    @Test
    public void tabsListTheServersStickersAndBubbles() throws Exception {
        RecordedClip.startTools(app);
        EditorActivity editor = RecordedClip.openInNormalEditorAfterStart(app, false);
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_sub_title).performClick();
        RecyclerView texts = editor.findViewById(com.selterel.garvotia.module.tool.sticker.R.id.rv_subtitle);
        await(() -> ttids(((SubtitleAdapter) texts.getAdapter()).getTemplates()).containsAll(List.of("0x0900000000000101", "0x0900000000000102")));

        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_sticker).performClick();
        RecyclerView stickers = editor.findViewById(com.selterel.garvotia.module.tool.sticker.R.id.rv_sticker);
        await(() -> ttids(((StickerAdapter) stickers.getAdapter()).getTemplates()).containsAll(List.of("0x0500000000000101", "0x0500000000000102")));
    }

    /** Taps a server template of the tab: the first tap downloads it, the second uses it. */
    private static void useServerTemplate(RecyclerView grid, Supplier<List<VidTemplate>> templates, int firstCell, long ttidLong) throws Exception {
        await(() -> templates.get().stream().anyMatch(t -> t.getTtidLong() == ttidLong));
        tapTemplate(grid, templates.get(), firstCell, ttidLong);
        await(() -> templates.get().stream().anyMatch(t -> t.getTtidLong() == ttidLong && t.getDownloadState() == VidTemplate.DownloadState.Downloaded));
        tapTemplate(grid, templates.get(), firstCell, ttidLong);
    }

    /** The group's effects on the project's storyboard, once it holds count of them with their sources. */
    private static List<QEffect> placedEffects(int group, int count) throws Exception {
        QClip data = ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
        await(() -> data.getEffectCountByGroup(2, group) == count
                && IntStream.range(0, count).allMatch(i -> data.getEffectByGroup(2, group, i).getProperty(4104) != null));
        return IntStream.range(0, count).mapToObj(i -> data.getEffectByGroup(2, group, i)).collect(Collectors.toList());
    }

    /** The layer (engine property 4100) of each effect. */
    private static List<Float> layers(List<QEffect> effects) {
        return effects.stream().map(e -> (Float) e.getProperty(4100)).collect(Collectors.toList());
    }

    @Test
    public void secondSubtitleAndStickerGoAboveAndAPlacedSubtitleTakesAnotherStyle() throws Exception {
        DownloadServiceBinding.bind(app);
        EditorActivity editor = RecordedClip.openInNormalEditor(app, true);
        View done = editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.iv_yes);
        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_sub_title).performClick();
        RecyclerView texts = editor.findViewById(com.selterel.garvotia.module.tool.sticker.R.id.rv_subtitle);
        Supplier<List<VidTemplate>> bubbles = () -> ((SubtitleAdapter) texts.getAdapter()).getTemplates();
        useServerTemplate(texts, bubbles, 0, 0x0900000000000101L);
        typeSubtitle(editor, "Chai at sunrise");
        float first = layers(placedEffects(3, 1)).get(0);
        // the placed subtitle, still selected, takes the second bubble's style on its layer
        useServerTemplate(texts, bubbles, 0, 0x0900000000000102L);
        QClip data = ProjectManager.getInstance().getCurrentStoryboard().getDataClip();
        await(() -> data.getEffectByGroup(2, 3, 0).getProperty(4104) instanceof QMediaSource
                && ((QBubbleTextSource) ((QMediaSource) data.getEffectByGroup(2, 3, 0).getProperty(4104)).getSource()).getBubbleTemplateID() == 0x0900000000000102L);
        assertEquals(List.of(first), layers(placedEffects(3, 1)));
        done.performClick();
        // a second subtitle on the first bubble, downloaded already
        tapTemplate(texts, bubbles.get(), 0, 0x0900000000000101L);
        typeSubtitle(editor, "Monsoon evening");
        List<Float> subtitles = layers(placedEffects(3, 2));
        assertTrue(subtitles.toString(), subtitles.contains(first) && Collections.max(subtitles) > first);
        done.performClick();

        editor.findViewById(com.selterel.garvotia.module.tool.editor.R.id.text_sticker).performClick();
        RecyclerView grid = editor.findViewById(com.selterel.garvotia.module.tool.sticker.R.id.rv_sticker);
        Supplier<List<VidTemplate>> stickers = () -> ((StickerAdapter) grid.getAdapter()).getTemplates();
        useServerTemplate(grid, stickers, 1, 0x0500000000000101L);
        float sticker = layers(placedEffects(8, 1)).get(0);
        done.performClick();
        useServerTemplate(grid, stickers, 1, 0x0500000000000102L);
        List<Float> both = layers(placedEffects(8, 2));
        assertTrue(both.toString(), both.contains(sticker) && Collections.max(both) > sticker);
    }
}
