/*
 * Wraps a java.util.Properties map that can be filled from and written to a properties file.
 * Callers read and write string values through getValue and setValue, then persist them with save.
 * load merges a file's entries into the current map, replacing keys that already exist.
 */
package com.privatra.jallarix.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertyStore {

    public Properties properties = null;

    public PropertyStore() {
        properties = new Properties();
    }

    public String getValue(String key) {
        // Missing keys read as an empty string, so an absent key looks the same as an empty value.
        return properties.getProperty(key, "");
    }

    public boolean load(String sPath) {
        boolean ret = false;

        File file = new File(sPath);
        // A missing path or a directory leaves the map untouched and returns false.
        if (file.exists() && file.isFile()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                properties.load(in);
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }

        return ret;
    }

    public boolean save(String sPath) {
        boolean ret = false;

        File file = new File(sPath);

        OutputStream out = null;
        try {
            // 创建文件
            file.createNewFile();
            out = new FileOutputStream(file);
            properties.store(out, null);
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            {
                try {
                    if (null != out) {
                        out.close();
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        return ret;
    }

    public void setValue(String key, String value) {
        // Null removes the key, because Properties rejects null values; a later save then drops
        // the key from the file.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }
}
