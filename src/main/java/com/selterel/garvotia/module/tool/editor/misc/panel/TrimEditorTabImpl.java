/*
 * The tab works in ms. onResume copies the clip's range and the storyboard's duration into the
 * open range and the working range. The shared bar listener keeps start below end while the user
 * drags, and the range reaches the engine only when a drag stops or a button is pressed. Yes sets
 * the working range and then calls commitTrim; No sets the open range again without a commit.
 * onLoad must run before onResume, which installs no handler while the engine or the storyboard is
 * missing.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ITrimEditorTab;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.mobile.engineapi.api.IEnginePro;

import jallarix.engine.base.QRange;

/**
 * The normal editor's trim tab (EditorFragment's Trim button): two bars pick the start and the end
 * of the clip; each change previews the range on the player, Yes keeps it (the clip's range and the
 * playback length), No puts back the range the tab opened with.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"), leafType = LeafType.SERVICE)
public class TrimEditorTabImpl extends EngineEditorTab implements ITrimEditorTab<IEnginePro> {

    private EditorNormalTabControl control;
    private View view;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView rangeText;
    private int openStart;
    private int openEnd;
    private int start;
    private int end;

    @Override
    public View createView(Context context, EditorNormalTabControl control) {
        this.control = control;
        view = LayoutInflater.from(context).inflate(R.layout.module_tool_editor_tab_trim, null);
        startBar = view.findViewById(R.id.sb_trim_start);
        endBar = view.findViewById(R.id.sb_trim_end);
        rangeText = view.findViewById(R.id.tv_trim_range);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // the start stays before the end
                if (seekBar == startBar) {
                    // Each value is clamped against the other: with end at 5000, a start drag to
                    // 6000 gives 4999, and with start at 2000, an end drag to 1000 gives 2001.
                    // showRange then moves the bar back to the clamped value.
                    start = Math.min(progress, end - 1);
                } else {
                    end = Math.max(progress, start + 1);
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While dragging, only the label changes; the player gets the range once, when the
                // finger lifts.
                previewRange(start, end);
            }
        };
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);
        return view;
    }

    /**
     * The range the clip plays now, as start and end in ms; the bars run over the clip's length.
     */
    @Override
    public void onResume(EditorTabAction action) {
        if (engine == null || engine.getStoryboard() == null) {
            return;
        }
        QRange range = engine.getClipApi().getRange();
        int length = engine.getStoryboard().getDuration();
        openStart = range == null ? 0 : range.get(0);
        // The end is the range's first value plus its second, which is used as a length: (2000,
        // 3000) opens at 2000 to 5000 ms. With no range, the whole duration is used.
        openEnd = range == null ? length : range.get(0) + range.get(1);
        start = openStart;
        end = openEnd;
        // The max also covers openEnd, so a range that reaches past the storyboard's duration
        // still fits on the bars.
        startBar.setMax(Math.max(length, openEnd));
        endBar.setMax(Math.max(length, openEnd));
        showRange();
        control.showYesNo(new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                previewRange(start, end);
                engine.getClipApi().commitTrim();
            }

            @Override
            public void onClickNo() {
                previewRange(openStart, openEnd);
            }
        });
    }

    private void showRange() {
        startBar.setProgress(start);
        endBar.setProgress(end);
        rangeText.setText(String.format(java.util.Locale.US, "%.1fs - %.1fs", start / 1000f, end / 1000f));
    }

    private void previewRange(int from, int to) {
        // A range of zero or negative length is not sent to the engine.
        if (engine != null && to > from) {
            engine.getClipApi().setTrimRange(from, to);
        }
    }
}
