/*
 * Works with project bundles on disk. It flattens a directory tree into absolute file paths and
 * picks the config.json or .prj entry from such a list, taking the first match in list order. It
 * parses config.json into SharePrjInfo with Gson and turns a project file into an unpacked .vvc
 * directory under the component work dir. Failures surface as null or an empty string, not
 * exceptions.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import com.google.gson.Gson;
import com.dordeno.engine.component.vvc.vvcsdk.model.project.SharePrjInfo;
import com.dordeno.engine.component.vvc.vvcsdk.util.component.ComponentManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProjectFileUtil {

    public static List<String> listFilesRecursive(String path) {
        List<String> list = new ArrayList<>();
        File file = new File(path);
        // A plain file, a missing path or a null from listFiles all give an empty list. The order
        // follows listFiles, which is unspecified, and subdirectories are expanded depth-first.
        if(!file.isFile() && file.exists()) {
            File[] tempList = file.listFiles();
            if(tempList != null) {
                for (File f : tempList) {
                    if (f.isDirectory()) {
                        list.addAll(listFilesRecursive(f.getAbsolutePath()));
                    } else {
                        list.add(f.getAbsolutePath());
                    }
                }
            }
        }
        return list;
    }

    public static SharePrjInfo readProjectInfo(List<String> list) {
        if (list == null || list.size() == 0) {
            return null;
        } else {
            String path = "";
            for (String s : list) {
                // Matches by suffix, so any name ending in config.json qualifies, for example
                // "myconfig.json".
                if (s.endsWith("config.json")) {
                    path = s;
                    break;
                }
            }
            // If nothing matched, path stays empty and opening it fails. The catch below prints
            // the error, and the method returns null.
            File file = new File(path);
            FileReader fr = null;
            BufferedReader reader = null;
            try {
                fr = new FileReader(file);
                reader = new BufferedReader(fr);
                if (file.exists()) {
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are concatenated without newlines before parsing.
                        sb.append(line);
                    }
                    Gson gson = new Gson();
                    LogUtils2.log("config.json---------->", sb.toString());
                    // Malformed JSON makes Gson throw a runtime exception, which the catch turns
                    // into a null result.
                    return gson.fromJson(sb.toString(), SharePrjInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fr != null) {
                        fr.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public static String findProjectFile(List<String> list) {
        // Returns an empty string, not null, when the list is empty or holds no .prj entry.
        String path = "";
        if (list == null || list.size() == 0) {
            return path;
        }
        for (String filePath : list) {
            if (filePath.endsWith(".prj")) {
                path = filePath;
                break;
            }
        }
        return path;
    }

    public static String exportToVvc(String prjPath) {
        String name = FileUtil.getFileName(prjPath);
        // The work dir and file name are joined without adding a separator.
        String prjZipFileUrl = ComponentManager.getInstance().getWorkDir() + name + ".vvc";
        FileUtil.copyFile(prjPath, prjZipFileUrl);
        // The unpack target is built from the copied file's parent path plus its name as FileUtil
        // reports it.
        String tempDir = FileUtil.getParentPath(prjZipFileUrl) + FileUtil.getFileName(prjZipFileUrl);

        // Deletes an earlier unpack at the same location first, so stale files do not mix with new
        // ones.
        if(FileUtil.fileExists(tempDir)){
            FileUtil.deleteDirectory(tempDir);
        }
        ArrayList<String> outs = null;
        try {
            outs = ProjectConverter.unzipFiles(prjZipFileUrl, tempDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the directory when unzipFiles returned a list, and an empty string when it threw
        // or returned null.
        return outs != null ? tempDir : "";
    }
}
