/*
 * Unpacks a shared project archive. The archive is first moved into the component cache directory
 * as its base name plus .vvc, and any folder of that name beside it is deleted.
 * ProjectConverter.convert then extracts into that folder. The folder path is returned on success,
 * or an empty string when conversion throws or returns null.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.unzip;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.util.ProjectConverter;
import com.dordeno.engine.component.vvc.vvcsdk.util.FileUtil;
import com.dordeno.engine.component.vvc.vvcsdk.util.component.ComponentManager;

import java.util.ArrayList;

@Keep
public class VVCUnZipUtil {
    /**
     * 解压分享工程，解压到vvc所在的文件夹，并带上文件名称
     *
     * @param zipPath 压缩包地址
     * @return 返回解压之后的文件夹地址，失败时返回空字符串
     */
    public static String unzip4InstallSharePrjZip(String zipPath) {
        String fileName = FileUtil.getBaseName(zipPath);
        String vvcPath = ComponentManager.getInstance().getCacheDir() + fileName + ".vvc";
        FileUtil.moveFile(zipPath, vvcPath);

        fileName = FileUtil.getBaseName(vvcPath);

        String extractPath = FileUtil.getParentPath(vvcPath) + fileName;
        // Deleting the old folder first keeps files from an earlier extraction out of the result.
        if (FileUtil.exists(extractPath)) {
            FileUtil.deleteDir(extractPath);
        }

        ArrayList<String> prjFilePaths = null;
        try {
            prjFilePaths = ProjectConverter.convert(
                    vvcPath, extractPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (prjFilePaths != null) {
            return extractPath;
        } else {
            return "";
        }
    }
}
