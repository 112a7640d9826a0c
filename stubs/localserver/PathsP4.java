/*
 * Local server replacement (stands in for the app's own servers): the paths of part P4
 * (support configuration, template platform, update, device, analytics logs).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** P4's API paths, answered from data/*.json. */
public class PathsP4 implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        // configuration by modelCode (one code or several, comma separated): data/configuration.json
        routes.add("api/rest/support/configuration", request -> {
            JsonObject all = data.object("configuration");
            JsonObject answer = new JsonObject();
            for (String code : request.param("modelCode", "").split(",")) {
                JsonElement entries = all.get(code.trim());
                if (entries != null) {
                    answer.add(code.trim(), entries);
                }
            }
            return Reply.ok(answer);
        });
    }

    static JsonArray array(JsonElement element) {
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }
}
