/*
 * Builds plugin objects from the JSON asset "plugin_list" and caches its text in a static field,
 * so later calls skip the asset read. Each entry's "key" is used as a fully qualified class name
 * and created through its no-argument constructor, and only BasePlugin instances are kept. Any
 * exception ends parsing, and the plugins built up to that point are returned.
 */
package com.selterel.vidbox.service;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.selterel.vidbox.plugin.BasePlugin;

public class PluginLoader {

    public static String localPluginJsonData;

    public static List<BasePlugin> loadPlugins(Context context) {

        List<BasePlugin> plugins = new ArrayList<>();

        // A null or empty cache, for example after a failed read, makes the next call read the
        // asset again.
        if (TextUtils.isEmpty(localPluginJsonData)) {
            localPluginJsonData = readAssetFile(context, "plugin_list");
        }

        try {
            JSONObject root = new JSONObject(localPluginJsonData);

            JSONArray configs = root.getJSONArray("plugins");

            // Example: entries for classes A, B and C, where B is not a BasePlugin, give [A, C].
            // If B's class cannot be found instead, the exception ends the loop and the result is
            // [A].
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.getJSONObject(i);

                String pluginKey = config.getString("key");

                Object plugin = Class.forName(pluginKey).newInstance();

                if (plugin instanceof BasePlugin) {
                    plugins.add((BasePlugin) plugin);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return plugins;
    }

    public static String readAssetFile(Context context, String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);

            // Lines are joined without separators. For JSON this is harmless, because line breaks
            // between tokens are only whitespace.
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            // The finally block still closes both readers after this return value is computed.
            return result.toString();
        } catch (Exception e) {
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                }
            }

            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when opening or reading the asset throws, so callers get null rather than
        // partial text.
        return null;
    }
}
