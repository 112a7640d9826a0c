/*
 * Local server replacement (stands in for the app's own servers): the table of API paths.
 */
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * API paths and their handlers. Paths are compared without their leading slash and without case,
 * so "/api/rest/tc/searchTemplate" and "api/rest/tc/searchtemplate" are one path.
 */
public class Routes {
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final List<String> prefixes = new ArrayList<>();
    private final Map<String, Handler> prefixHandlers = new LinkedHashMap<>();

    static String normalize(String path) {
        String p = path == null ? "" : path.trim();
        int query = p.indexOf('?');
        if (query >= 0) {
            p = p.substring(0, query);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.toLowerCase();
    }

    /** Adds one path; a later add of the same path replaces the earlier one. */
    public Routes add(String path, Handler handler) {
        exact.put(normalize(path), handler);
        return this;
    }

    /** Adds a handler for every path under prefix (e.g. "files/"); the longest prefix wins. */
    public Routes addPrefix(String prefix, Handler handler) {
        String p = normalize(prefix);
        if (!prefixHandlers.containsKey(p)) {
            prefixes.add(p);
        }
        prefixHandlers.put(p, handler);
        return this;
    }

    public Handler find(String path) {
        String p = normalize(path);
        Handler handler = exact.get(p);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String prefix : prefixes) {
            if (p.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixHandlers.get(best);
    }

    public boolean has(String path) {
        return exact.containsKey(normalize(path));
    }
}
