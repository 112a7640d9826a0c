/*
 * Asks for an integer in an input dialog and stores it in the static
 * ExportErrorConfig.mockErrCode, closing the dialog once a value parses.
 */
package com.selterel.vidbox.plugin;

import android.app.AlertDialog;
import android.view.View;

import com.dordeno.vivashow.config.ExportErrorConfig;
import com.selterel.vidbox.page.InputPage;

public class PrjExpErrMockPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return PrjExpErrMockPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "导出错误模拟";
    }

    @Override
    public void onInit() {


    }

    @Override
    public void onStart() {
        // bind must run before the view is used, since it saves the context and builds the view.
        InputPage inputPage = new InputPage();
        View inputPageView = inputPage.bind(getContext());
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(inputPageView).show();
        inputPage.setListener(input -> {
            // Input that is not a valid integer after trimming is ignored, and
            // the dialog then stays open.
            try {
                // Trimming lets " 42 " store 42, and a value outside the int range also throws and
                // is ignored.
                ExportErrorConfig.mockErrCode = Integer.parseInt(input.trim());
            } catch (NumberFormatException e) {
                return;
            }
            alertDialog.dismiss();
        });
    }

    @Override
    public void onStop() {

    }
}
