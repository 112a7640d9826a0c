/*
 * Reads and writes line-based text files. One method turns "key####value" lines into a map, and
 * the other writes a map's values one per line.
 */
package com.dordeno.engine.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class IoUtil {
    public static final String TAG = "IoUtil";
    public static final String KEY_VALUE_SEPARATOR = "####";

    /**
     * A line is skipped if it has no separator or does not split into exactly two parts, and a
     * later duplicate key replaces the earlier value. For example, "a####b" maps a to b, while
     * "a####" splits into one part and is dropped.
     */
    public static HashMap<String, String> readAsHashMap2(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String key_value;
        HashMap<String, String> returnMap = new HashMap<>();
        while ((key_value = reader.readLine()) != null) {
            if (key_value.contains(KEY_VALUE_SEPARATOR)) {
                final String[] split = key_value.split(KEY_VALUE_SEPARATOR);
                if (split.length == 2) {
                    returnMap.put(split[0], split[1]);
                    continue;
                }
            }
        }
        reader.close();
        return returnMap;
    }

    public static void writeValues(File file, Map<String, String> map)
            throws IOException {
        // This replaces the file's contents and writes only the values, not the keys, in the map's
        // iteration order.
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        final Iterator<String> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            writer.write(iterator.next());
            writer.newLine();
        }
        writer.flush();
        writer.close();
    }
}
