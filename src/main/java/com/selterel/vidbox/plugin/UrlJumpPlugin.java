/*
 * Opens whatever the user types into an input dialog as a page in the hybrid page service, then
 * closes the dialog.
 */
package com.selterel.vidbox.plugin;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.vidbox.R;
import com.selterel.vidbox.page.InputPage;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

public class UrlJumpPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return UrlJumpPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "Url跳转";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        InputPage inputPage = new InputPage();
        // bind saves the context and builds the view that the dialog then holds.
        View inputPageView = inputPage.bind(getContext());
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(inputPageView).show();
        inputPage.setListener(input -> {
            IVidHybirdService hybirdService = ModuleServiceMgr.getService(IVidHybirdService.class);
            Bundle bundle = new Bundle();
            // The input is passed exactly as typed, with no trimming or checks, under the same "u"
            // key the other hybrid plugins use.
            bundle.putString("u", input);
            hybirdService.startPage(getContext(), bundle);
            // Dismissal comes after startPage, so the dialog closes after every submitted input,
            // while the export error plugin keeps its dialog open on bad input.
            alertDialog.dismiss();
        });
    }

    @Override
    public void onStop() {

    }

    @Override
    public int getIcon() {
        return R.drawable.lorlavia_vidbox_link;
    }
}
