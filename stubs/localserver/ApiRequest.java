/*
 * Local server replacement (stands in for the app's own servers): one request as a handler sees it.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A received request: method, path, headers, query and form fields, body. {@link #params()}
 * gives the API parameters however the app sent them: the JSON of the signed form field "i"
 * (legacy form: "content"), a JSON body, or else the plain query and form fields.
 */
public class ApiRequest {
    public final String method;
    public final String path;
    public final Map<String, String> headers;
    public final Map<String, String> query;
    public final Map<String, String> form;
    public final byte[] body;
    private JsonObject params;

    public ApiRequest(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body == null ? new byte[0] : body;
        this.query = decodeFields(rawQuery);
        String type = header("Content-Type");
        this.form = type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")
                ? decodeFields(bodyText()) : Collections.<String, String>emptyMap();
    }

    static Map<String, String> decodeFields(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                fields.put(name, value);
            }
        }
        return fields;
    }

    public String header(String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** A query or form field as sent. */
    public String field(String name) {
        String value = form.get(name);
        return value != null ? value : query.get(name);
    }

    public JsonObject params() {
        if (params == null) {
            params = readParams();
        }
        return params;
    }

    private JsonObject readParams() {
        for (String signed : new String[] {"i", "content"}) {
            JsonObject json = parseObject(field(signed));
            if (json != null) {
                return json;
            }
        }
        JsonObject json = parseObject(bodyText());
        if (json != null) {
            return json;
        }
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            fields.addProperty(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : form.entrySet()) {
            fields.addProperty(entry.getKey(), entry.getValue());
        }
        return fields;
    }

    private static JsonObject parseObject(String text) {
        if (text == null || text.trim().isEmpty() || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A parameter as text, or fallback when absent or empty. */
    public String param(String name, String fallback) {
        JsonElement value = params().get(name);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
        return text.isEmpty() ? fallback : text;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params();
    }
}
