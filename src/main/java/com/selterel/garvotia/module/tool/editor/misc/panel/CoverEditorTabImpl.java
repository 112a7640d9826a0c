/*
 * Both createView overloads ignore the editor type, open type, layer and listener, and both use
 * one builder that keeps the control and the seek bar. The engine arrives through onLoad, and
 * onResume then sizes the bar from the playback data and installs the Yes/No handler, so
 * createView and onLoad must both come before onResume. Bar progress goes straight to the player's
 * seek and to saveCoverAt, so the bar uses the same progress units as the playback data.
 */
package com.selterel.garvotia.module.tool.editor.misc.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.sticker.IEditorSubtitleControlListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabAction;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.editor.tabservice.ICoverEditorTab;
import com.selterel.garvotia.module.tool.editor.R;
import com.selterel.garvotia.module.tool.editor.misc.selectbox.FakeEngineLayer;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.project.ProjectCoverApi;

import jallarix.engine.clip.QEffect;

/**
 * The editors' cover tab (normal and lyric editor): a bar over the video picks the cover frame;
 * moving it shows that frame on the player, Yes saves the project cover at that time.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.module.tool.editor.misc.ModuleToolEditorRouterMap"), leafType = LeafType.SERVICE)
public class CoverEditorTabImpl extends EngineEditorTab implements ICoverEditorTab<IEnginePro, FakeEngineLayer> {

    private EditorBaseTabControl<?> control;
    private SeekBar coverBar;

    @Override
    public View createView(Context context, EditorType editorType, IEditorService.OpenType openType, FakeEngineLayer layer,
                           EditorLyricTabControl control, IEditorSubtitleControlListener listener) {
        return createView(context, control);
    }

    @Override
    public View createView(Context context, EditorType editorType, IEditorService.OpenType openType, FakeEngineLayer layer,
                           EditorNormalTabControl control, IEditorSubtitleControlListener listener) {
        return createView(context, control);
    }

    /**
     * The view is inflated with no parent, so the host adds the returned view itself.
     */
    private View createView(Context context, EditorBaseTabControl<?> control) {
        this.control = control;
        View view = LayoutInflater.from(context).inflate(R.layout.module_tool_editor_tab_cover, null);
        coverBar = view.findViewById(R.id.sb_cover_time);
        coverBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek: the setProgress calls in onResume report fromUser as false
                // and leave the player alone. The engine is checked on every change because
                // onRelease clears it.
                if (fromUser && engine != null && engine.getPlayerApi() != null) {
                    engine.getPlayerApi().getPlayerControl().seek(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    @Override
    public void onResume(EditorTabAction action) {
        // Without an engine the bar keeps its old range and no Yes/No handler is installed.
        if (engine == null) {
            return;
        }
        // The max is set before the progress, because setting the progress first would clamp it to
        // the old max; e.g. a total of 30000 with the cover at 12000 puts the thumb at 40%.
        coverBar.setMax(engine.getDataApi().getPlaybackData().getTotalProgress());
        coverBar.setProgress(engine.getDataApi().getPlaybackData().getCoverProgress());
        control.showYesNo(new EditorBaseTabControl.YesNoListener() {
            @Override
            public void onClickYes() {
                // Yes saves the cover at the bar's current progress, which is the frame last
                // sought to if the user moved the bar.
                engine.getProjectApi().saveCoverAt(new ProjectCoverApi.CoverCallback() {
                    @Override
                    public void onSuccess(QEffect result) {
                    }

                    @Override
                    public void onFailed(String error) {
                    }

                    @Override
                    public void onFinish() {
                    }
                }, coverBar.getProgress());
            }

            @Override
            public void onClickNo() {
            }
        });
    }
}
