/*
 * Robolectric tests for two shared widgets: the text input dialog that the editors get through
 * ModuleServiceMgr, and LrcParser. The dialog test shows it with a starting text and a listener,
 * then checks that the text is pre-filled, that a blank Done does nothing, and that a padded text
 * comes back trimmed and closes the dialog. The lyric tests write small .lrc files into a
 * TemporaryFolder and check the parsed start and end times in milliseconds.
 */
package com.selterel.garvotia.module.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorTextInputView;
import com.selterel.garvotia.module.widget.lrc.LrcLine;
import com.selterel.garvotia.module.widget.lrc.LrcParser;
import com.selterel.garvotia.module.widget.ui.SubtitleInputDialogFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared widgets: the editors' text input service and the lyric parser. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Files created here are deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void textInputServiceHandsBackTheTrimmedText() {
        IEditorTextInputView input = ModuleServiceMgr.getService(IEditorTextInputView.class).newInstance();
        // The cast to SubtitleInputDialogFragment further down relies on this check.
        assertTrue(input instanceof SubtitleInputDialogFragment);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> done = new ArrayList<>();
        // Both callbacks write into one list, so a single assertion shows which one fired, how
        // often and in what order.
        input.show(activity.getSupportFragmentManager(), "Old", new IEditorTextInputView.Listener() {
            @Override
            public void onDone(String text) {
                done.add(text);
            }

            @Override
            public void onCancel() {
                done.add("cancel");
            }
        });
        // Idling runs the pending fragment transaction so the dialog's view exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        SubtitleInputDialogFragment dialog = (SubtitleInputDialogFragment) input;
        EditText edit = dialog.getView().findViewById(R.id.et_input);
        assertEquals("Old", edit.getText().toString());

        // A text that is only whitespace must not reach onDone, and the dialog stays open for the
        // next try.
        edit.setText("   ");
        dialog.getView().findViewById(R.id.iv_done).performClick();
        assertTrue(done.isEmpty());

        edit.setText("  Happy Diwali ");
        dialog.getView().findViewById(R.id.iv_done).performClick();
        // A second idle lets the dismissal run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Happy Diwali"), done);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void lyricLinesAreSortedAndEndWhereTheNextStarts() throws Exception {
        File lrc = tmp.newFile("song.lrc");
        // The [ar:...] header gives no line, the line with two tags gives two lines and the blank
        // line is skipped. Sorted by start, that makes la at 1000, mid at 3500 and la at 5000.
        // Each line ends where the next starts, and the last one keeps 0.
        Files.write(lrc.toPath(), "[ar:Singer]\n[00:01.00][00:05.00]la\n\n[00:03.50]mid\n".getBytes(StandardCharsets.UTF_8));
        List<LrcLine> lines = LrcParser.parse(lrc.getPath());
        assertEquals(3, lines.size());
        assertEquals("la", lines.get(0).text);
        assertEquals(1000, lines.get(0).startTime);
        assertEquals(3500, lines.get(0).endTime);
        assertEquals("mid", lines.get(1).text);
        assertEquals(5000, lines.get(1).endTime);
        assertEquals(5000, lines.get(2).startTime);
        assertEquals(0, lines.get(2).endTime);
    }

    @Test
    public void lyricTimeTagsReadHundredthsOfASecond() throws Exception {
        File lrc = tmp.newFile("hundredths.lrc");
        // The digits after the dot are hundredths: 00:12.34 is 12*1000 + 34*10 = 12340 ms, and
        // 01:15.80 is 75*1000 + 80*10 = 75800 ms.
        Files.write(lrc.toPath(), "[00:12.34]one\n[01:15.80]two\n".getBytes(StandardCharsets.UTF_8));
        List<LrcLine> lines = LrcParser.parse(lrc.getPath());
        assertEquals(12340, lines.get(0).startTime);
        assertEquals(75800, lines.get(0).endTime);
        assertEquals(75800, lines.get(1).startTime);
    }
}
