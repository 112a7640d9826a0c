/*
 * On start, passes a path named hybriddebug under the external storage root to FileUtil.create and
 * shows a confirmation toast. The other lifecycle methods are empty.
 */
package com.selterel.vidbox.plugin;

import android.os.Environment;
import android.widget.Toast;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.elnerex.mobile.h5api.util.FileUtil;

import java.io.File;

public class OpenHybridDebugPlugin extends BasePlugin {
    @Override
    public String getKey() {
        return OpenHybridDebugPlugin.class.getSimpleName();
    }

    @Override
    public String getTitle() {
        return "开启inspect调试";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {
        // The path is the root path, then File.separator, then hybriddebug.
        FileUtil.create(Environment.getExternalStorageDirectory().getPath() + File.separator + "hybriddebug");
        // The toast uses the ContextHolder context rather than getContext.
        ToastUtils.showToastWithDuration(ContextHolder.get(), "已开启", Toast.LENGTH_SHORT);
    }

    @Override
    public void onStop() {

    }
}
