/*
 * Local server replacement (stands in for the app's own servers): the paths of the recommended
 * tags the search screen shows as trending.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The search tags' API paths: data/search_tags.json (recommended tags, each of one model code). */
public class PathsSearchTags implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        // the recommended tags of the asked model (form field modelcode), in the file's order
        routes.add("/api/rest/support/recommendtags", request -> {
            JsonArray tags = new JsonArray();
            for (JsonElement record : DataStore.where(data.list("search_tags"), "modelcode", request.param("modelcode", ""))) {
                JsonObject tag = record.getAsJsonObject().deepCopy();
                tag.remove("modelcode");
                tags.add(tag);
            }
            JsonObject answer = new JsonObject();
            answer.add("tags", tags);
            return Reply.ok(answer);
        });
    }
}
