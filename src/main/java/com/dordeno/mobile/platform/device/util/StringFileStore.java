/*
 * Saves and loads one String per file using Java object serialization, so only files written by
 * writeString read back correctly through readString. Both methods swallow I/O errors: readString
 * falls back to "" and writeString gives no sign of failure. Streams are closed in finally blocks,
 * the object stream before the file stream.
 */
package com.dordeno.mobile.platform.device.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StringFileStore {

    public static String readString(String filePath) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(filePath));
            ois = new ObjectInputStream(fis);
            return (String) ois.readObject();
        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when reading fails, so a missing file and a stored empty string both yield
        // "".
        return "";
    }

    public static void writeString(String filePath, String text) {
        File file = new File(filePath);
        // filePath must name a parent directory: for a bare file name, getParent() returns null
        // and new File(null) throws NullPointerException before the try block.
        File parentFile = new File(file.getParent());
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // The result of mkdirs is not checked; if the directories cannot be made, the
            // FileOutputStream below throws an IOException, which is then swallowed.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Replaces any existing content of the file instead of appending to it.
            fos = new FileOutputStream(new File(filePath));
            oos = new ObjectOutputStream(fos);
            oos.writeObject(text);
        } catch (IOException e) {

        } finally {
            // Closing the object stream first flushes its buffered bytes into the file stream
            // before that stream is closed.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

    }
}
