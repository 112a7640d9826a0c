package com.dordeno.engine.component.template.task;

import android.content.res.AssetManager;

import com.dordeno.engine.component.template.XytInstallListener;
import com.dordeno.engine.component.template._SdkManager;
import com.dordeno.engine.component.template.model.FromType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScanAssetsRunnable implements Runnable {

    private static final String TAG = "ScanAssetsRunnable";

    private final String relativeRoot;

    private final AssetManager assets;

    private final XytInstallListener listener;

    /**
     * Never cleared, so running the same instance twice appends the same paths again.
     */
    private final List<String> xytList = new ArrayList<>();

    public ScanAssetsRunnable(AssetManager assets, String relativeRoot, XytInstallListener listener) {
        this.assets = assets;
        this.relativeRoot = relativeRoot;
        this.listener = listener;
    }


    /**
     * 递归遍历
     *
     * @param assetDir dir
     * @throws IOException IOException
     */
    private void scan(String assetDir) throws IOException {
        // AssetManager.list gives an empty array for a plain file or an empty folder, which ends
        // the recursion.
        String[] arr = assets.list(assetDir);
        if (arr == null || arr.length == 0) {
            return;
        }
        for (String file : arr) {
            if (file.startsWith("0x")
                    && file.endsWith(".xyt")) {
                xytList.add("assets_android://" + assetDir + "/" + file);
            } else {
                scan(assetDir + "/" + file);
            }
        }
    }

    @Override
    public void run() {
        try {
            // An IOException stops the walk early, but the paths already collected are still
            // installed below.
            scan(relativeRoot);
        } catch (IOException e) {
            e.printStackTrace();
        }
        _SdkManager.asyncBatchInstall(xytList, FromType.DEV, listener);
    }
}
