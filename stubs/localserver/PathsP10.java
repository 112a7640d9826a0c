/*
 * Local server replacement (stands in for the app's own servers): the paths of part P10
 * (support work orders of the feedback module, the FAQ entries).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** P10's API paths: data/feedback_faq.json (FAQ entries), data/feedback_replies.json (support replies). */
public class PathsP10 implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        // FAQ entries of the asked models ("62007" or "62007,62006"), in the file's order
        routes.add("/api/rest/support/appConfig/queryConfiguration", request -> {
            JsonArray found = new JsonArray();
            for (String code : request.param("modelCode", "").split(",")) {
                found.addAll(DataStore.where(data.list("feedback_faq"), "modelCode", code.trim()));
            }
            return Reply.success(found);
        });
        // a user has news when a support reply to them is not marked read (replies read by
        // workorder/markIssueRead are kept as posted "feedback_read" records)
        routes.add("/api/rest/workorder/checkNewMessage", request -> {
            String user = request.param("duiddigest", "");
            boolean hasNew = false;
            for (JsonElement reply : DataStore.where(data.list("feedback_replies"), "duiddigest", user)) {
                String id = DataStore.text(reply.getAsJsonObject(), "id");
                if (DataStore.where(data.posted("feedback_read"), "id", id).size() == 0) {
                    hasNew = true;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("hasNew", hasNew);
            return Reply.success(answer);
        });
        routes.add("/api/rest/workorder/markIssueRead", request -> {
            String user = request.param("duiddigest", "");
            for (JsonElement reply : DataStore.where(data.list("feedback_replies"), "duiddigest", user)) {
                JsonObject read = new JsonObject();
                read.addProperty("id", DataStore.text(reply.getAsJsonObject(), "id"));
                data.post("feedback_read", read);
            }
            return Reply.success(new JsonObject());
        });
    }
}
