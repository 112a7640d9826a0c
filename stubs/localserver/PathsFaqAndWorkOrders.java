/*
 * Local server replacement (stands in for the app's own servers): the paths of the support
 * work orders of the feedback module and of the FAQ entries.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** FAQ and work order API paths: data/feedback_faq.json (FAQ entries), data/feedback_replies.json (support replies). */
public class PathsFaqAndWorkOrders implements ApiPaths {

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
        // support chat: an issue (work order) per question; the user's messages are its chat logs
        routes.add("/api/rest/workorder/createIssue", request -> {
            JsonObject issue = new JsonObject();
            long id = data.posted("feedback_issue").size() + 1;
            issue.addProperty("id", id);
            issue.addProperty("duiddigest", request.param("duiddigest", ""));
            issue.addProperty("issueTypeId", request.intParam("issueTypeId", 0));
            issue.addProperty("state", 1);
            issue.addProperty("gmtCreate", System.currentTimeMillis());
            data.post("feedback_issue", issue);
            JsonObject answer = new JsonObject();
            answer.addProperty("issueId", id);
            return Reply.success(answer);
        });
        routes.add("/api/rest/workorder/updateIssue", request -> {
            String issueId = request.param("issueReportId", "");
            if (DataStore.where(data.posted("feedback_issue"), "id", issueId).size() == 0) {
                return Reply.failure(404, "no issue " + issueId);
            }
            JsonObject log = new JsonObject();
            log.addProperty("id", data.posted("feedback_chat").size() + 1);
            log.addProperty("issueReportId", Long.parseLong(issueId));
            log.addProperty("content", request.param("content", ""));
            log.addProperty("chatLogType", request.intParam("chatLogType", 0));
            log.addProperty("type", 0);
            log.addProperty("gmtCreate", System.currentTimeMillis());
            data.post("feedback_chat", log);
            return Reply.success(new JsonObject());
        });
        // the chat logs newest first, a page of them, and the state of the newest issue
        routes.add("/api/rest/workorder/getHistoryLog", request -> {
            JsonArray logs = DataStore.sortDescending(data.posted("feedback_chat"), "id");
            JsonArray issues = data.posted("feedback_issue");
            JsonObject answer = new JsonObject();
            answer.add("chatLogList", DataStore.page(logs, request.intParam("pageNo", 1), request.intParam("pageSize", 20)));
            answer.addProperty("issueState", issues.size() == 0 ? 0
                    : issues.get(issues.size() - 1).getAsJsonObject().get("state").getAsInt());
            answer.addProperty("completeReason", 0);
            answer.addProperty("type", 0);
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
