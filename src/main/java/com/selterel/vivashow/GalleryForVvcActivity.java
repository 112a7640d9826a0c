/*
 * Specialises the template gallery for VVC templates: the picker takes pictures and videos, and a
 * finished pick both sets this activity's result and opens the VVC editor, in place of the base
 * class's routing by template type. Because onMediaPicked is replaced, the base class's find-faces
 * and music-waiting paths never run here.
 */
package com.selterel.vivashow;

import android.app.Activity;
import android.content.Intent;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;

import java.util.ArrayList;

/**
 * The gallery of a VVC template: the chosen media open the VVC editor, and go back to the opener
 * as the result of request_code_value (GalleryOutParams and the list ARG_DEFAULT_IMAGE_LIST).
 */
public class GalleryForVvcActivity extends GalleryTemplateActivity {

    /**
     * A VVC template takes pictures and videos.
     */
    @Override
    public int getFileType() {
        return 7;
    }

    @Override
    protected void onMediaPicked(ArrayList<String> picked, GalleryOutParams outParams) {
        // The result carries every opening extra plus the picks, so the opener sees what it sent;
        // it is set before the editor opens, and finish delivers it.
        Intent data = new Intent();
        data.putExtras(params);
        data.putExtra(GalleryOutParams.class.getName(), outParams);
        data.putStringArrayListExtra(ARG_DEFAULT_IMAGE_LIST, picked);
        setResult(Activity.RESULT_OK, data);
        IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
        // Without an editor service the result is still returned and the gallery still closes.
        if (editorService != null) {
            // in the order the editor service takes them (as VvcTemplateOpener passes them):
            // category id and name, the media, then where the gallery was opened from
            editorService.openVvcTemplateEditor(this,
                    params.<VidTemplate>getParcelable(VidTemplate.class.getName()),
                    params.getString(IGalleryService.TEMPLATE_CATEGORY_ID),
                    params.getString(IGalleryService.TEMPLATE_CATEGORY_NAME), picked,
                    params.getString(IGalleryService.TEMPLATE_FROM),
                    params.getInt(IGalleryService.TEMPLATE_ALBUM_FROM_POS));
        }
        finish();
    }
}
