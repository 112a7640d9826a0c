// Stand-in for the IAB Open Measurement SDK's JSON helpers (OMID, not served).
package utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /** A view's rectangle as OMID reports it: x, y, width, height. */
    public static JSONObject createRect(int x, int y, int width, int height) {
        JSONObject rect = new JSONObject();
        try {
            rect.put("x", x);
            rect.put("y", y);
            rect.put("width", width);
            rect.put("height", height);
        } catch (JSONException ignored) {
            // keys and ints are always valid
        }
        return rect;
    }
}
