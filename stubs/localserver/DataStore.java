/*
 * Local server replacement (stands in for the app's own servers): the data it answers from.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data files the server ships (stubs/localserver/data/NAME.json) and what clients posted.
 * In a data file the text ${host} stands for the server's own base URL (no trailing slash), so
 * file links (${host}/files/...) lead back to it. Posted records are kept for the server's life,
 * and written to the state folder when one is set (-Dappserver.state=DIR).
 */
public class DataStore {
    private final File dir;
    private final String host;
    private final File stateDir;
    private final Map<String, JsonArray> posted = new HashMap<>();

    public DataStore(File dir, String host) {
        this.dir = dir;
        this.host = host;
        String state = System.getProperty("appserver.state");
        this.stateDir = state == null || state.isEmpty() ? null : new File(state);
    }

    /** The shipped data folder: -Dappserver.data, else stubs/localserver/data above the working folder. */
    public static File findDataDir() {
        String given = System.getProperty("appserver.data");
        if (given != null && !given.isEmpty()) {
            return new File(given);
        }
        for (File at = new File(System.getProperty("user.dir")).getAbsoluteFile(); at != null; at = at.getParentFile()) {
            File candidate = new File(at, "stubs/localserver/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        return new File("stubs/localserver/data");
    }

    public String host() {
        return host;
    }

    public File dir() {
        return dir;
    }

    /** A shipped file of data/files, or null. */
    public File file(String name) {
        File file = new File(new File(dir, "files"), name);
        try {
            if (!file.getCanonicalPath().startsWith(new File(dir, "files").getCanonicalPath() + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.isFile() ? file : null;
    }

    /** data/NAME.json parsed, ${host} filled in; JsonNull when there is no such file. */
    public synchronized JsonElement read(String name) {
        File file = new File(dir, name + ".json");
        if (!file.isFile()) {
            return JsonNull.INSTANCE;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("${host}", host));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("bad data file " + file, e);
        }
    }

    /** data/NAME.json as an object (empty when absent). */
    public JsonObject object(String name) {
        JsonElement element = read(name);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The shipped records of data/NAME.json (an array) followed by those posted under NAME. */
    public synchronized JsonArray list(String name) {
        JsonArray all = new JsonArray();
        JsonElement shipped = read(name);
        if (shipped.isJsonArray()) {
            all.addAll(shipped.getAsJsonArray());
        }
        JsonArray added = posted.get(name);
        if (added != null) {
            all.addAll(added.deepCopy());
        }
        return all;
    }

    /** Keeps a posted record under NAME; it shows in list(NAME) from now on. */
    public synchronized void post(String name, JsonObject record) {
        JsonArray added = posted.computeIfAbsent(name, k -> new JsonArray());
        added.add(record.deepCopy());
        if (stateDir != null) {
            try {
                stateDir.mkdirs();
                Files.write(new File(stateDir, name + ".json").toPath(), added.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Only what was posted under NAME. */
    public synchronized JsonArray posted(String name) {
        JsonArray added = posted.get(name);
        return added == null ? new JsonArray() : added.deepCopy();
    }

    public static String text(JsonObject record, String field) {
        JsonElement value = record == null ? null : record.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** One page (pages count from 1) of size items. */
    public static JsonArray page(JsonArray items, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < items.size() && i < from + pageSize; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** The records whose field equals value (as text). */
    public static JsonArray where(JsonArray items, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            if (item.isJsonObject() && text(item.getAsJsonObject(), field).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The first record whose field equals value, or null. */
    public static JsonObject first(JsonArray items, String field, String value) {
        JsonArray found = where(items, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The records in which any of the fields contains every word of keyword, ignoring case. */
    public static JsonArray search(JsonArray items, String keyword, String... fields) {
        JsonArray found = new JsonArray();
        String[] words = keyword == null ? new String[0] : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (JsonElement item : items) {
            if (!item.isJsonObject()) {
                continue;
            }
            StringBuilder haystack = new StringBuilder();
            for (String field : fields) {
                haystack.append(text(item.getAsJsonObject(), field).toLowerCase(Locale.ROOT)).append('\n');
            }
            boolean all = true;
            for (String word : words) {
                if (!word.isEmpty() && haystack.indexOf(word) < 0) {
                    all = false;
                    break;
                }
            }
            if (all) {
                found.add(item);
            }
        }
        return found;
    }

    /** The records ordered by a numeric field, highest first. */
    public static JsonArray sortDescending(JsonArray items, String field) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparingDouble((JsonElement e) -> number(e.getAsJsonObject(), field)).reversed());
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return sorted;
    }

    static double number(JsonObject record, String field) {
        try {
            return Double.parseDouble(text(record, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
