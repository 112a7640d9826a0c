/*
 * The constructor inflates the layout and looks up its views once; setData must run before the
 * popup is shown so that the title, text and cover match, and it stores the template that onTry
 * later passes to the editor service. onHostDestroy runs only once the caller adds the popup as an
 * observer of the activity's lifecycle, since the constructor does not.
 */
package com.selterel.garvotia.module.tool.editor.misc.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.tool.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's template recommendation popup (a remote-config dialog id): its title, its
 * text and the template's cover; "Try" opens the template in the preview wheel, the close icon
 * only closes it. It observes the host activity's lifecycle and closes itself when that ends.
 */
public class RecommendPopupWindow extends PopupWindow implements LifecycleObserver {

    private final AppCompatActivity activity;
    private final int dialogId;
    private final TextView titleView;
    private final TextView textView;
    private final ImageView coverView;
    private VidTemplate template;

    public RecommendPopupWindow(AppCompatActivity activity, int dialogId) {
        // The layout is inflated with a null parent, so its root layout params are ignored; the
        // window itself fills the screen both ways and is focusable (the last argument), which
        // lets it take key presses.
        super(LayoutInflater.from(activity).inflate(R.layout.module_tool_editor_recommend_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.dialogId = dialogId;
        // A transparent background means only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = getContentView();
        titleView = root.findViewById(R.id.tv_recommend_title);
        textView = root.findViewById(R.id.tv_recommend_text);
        coverView = root.findViewById(R.id.iv_recommend_cover);
        root.findViewById(R.id.iv_recommend_close).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.btn_recommend_try).setOnClickListener(v -> onTry());
    }

    public void setData(String title, String text, VidTemplate template) {
        this.template = template;
        titleView.setText(title);
        textView.setText(text);
        // template must not be null here, because getIcon is called on it directly, while onTry
        // does check it for null.
        GlideUtils.loadWithDefaults(coverView, template.getIcon());
    }

    private void onTry() {
        // The popup closes before the wheel opens, and it closes even when the service or the
        // template is missing.
        dismiss();
        IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
        if (editorService != null && template != null) {
            List<VidTemplate> list = new ArrayList<>();
            list.add(template);
            // A one-item list opened at index 0, so the wheel shows just this template; the source
            // tag carries the dialog id, e.g. dialog 7 gives "pop_7".
            editorService.startTemplateWheel(activity, list, 0, "", "", "pop_" + dialogId, false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onHostDestroy() {
        // Dismissing here keeps the popup from outliving the activity whose window it is attached
        // to.
        dismiss();
    }
}
