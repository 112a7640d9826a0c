/*
 * Resolves a URL to a local file. A value that is not an HTTP URL is checked as a path. An HTTP
 * URL is cached under the app cache directory with a name built from the URL's hash and its last
 * segment, and the download goes to a .tmp file that is renamed only when it completes.
 */
package com.dordeno.mobile.component.localcompose.downloadhelper;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a file the local compositing needs (a template or resource by URL) into the cache,
 * blocking; a file fetched before is reused.
 */
public class DownloadHelper {
    private static final String DIR = "compose_download";

    /** The local path of url's file; null when it can't be fetched. A local path is returned as is. */
    public static String downloadFile(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new File(url).exists() ? url : null;
        }
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Example: for a URL ending in "/pic.png?x=1", the name is the hex hash, an underscore,
        // then "pic.png". The hash prefix separates different URLs that end in the same file name.
        String name = Integer.toHexString(url.hashCode()) + "_" + lastSegment(url);
        File target = new File(dir, name);
        // An empty file is not taken as cached and is fetched again.
        if (target.isFile() && target.length() > 0) {
            return target.getAbsolutePath();
        }
        File temp = new File(dir, name + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status outside 200–299 ends with null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // Because only a finished download is renamed, a partial file is never taken as
            // cached; a failed write deletes the temp file.
            return temp.renameTo(target) ? target.getAbsolutePath() : null;
        } catch (Exception e) {
            temp.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String lastSegment(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "file" : name;
    }
}
