/*
 * Local server replacement (stands in for the hosts the app reaches): the paths of Instagram
 * posts and of share words. The Instagram saver asks Instagram for a post's media info
 * (<host>/p/<code>/?__a=1, or /reel/<code>/)
 * with the logged-in session's cookies; this answers from data/ins_posts.json (its media urls
 * point at this server's files) and refuses a request without a session, as Instagram does.
 * The app server's share words of a made video's template (tc/getShareWord) come from
 * data/share_words.json.
 */
package localserver;

import com.dordeno.vivashow.moudle_saver.viewmodel.SaverViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Instagram posts' media info (points the saver's Instagram host here); share words. */
public class PathsInstagramAndShareWords implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        SaverViewModel.instagramHost = data.host() + "/";
        Handler post = request -> {
            String cookie = request.header("Cookie");
            if (cookie == null || !cookie.matches("(?s).*\\bsessionid=[^;\\s]+.*")) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("message", "login_required");
                refusal.addProperty("require_login", true);
                refusal.addProperty("status", "fail");
                return new Reply(401, "application/json; charset=utf-8", refusal.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            String[] parts = request.path.replaceAll("^/+|/+$", "").split("/");
            String code = parts.length > 1 ? parts[1] : "";
            JsonObject found = DataStore.first(data.list("ins_posts"), "code", code);
            if (found == null) {
                return Reply.notFound(request.path);
            }
            JsonObject answer = new JsonObject();
            answer.add("items", found.get("items"));
            return Reply.json(answer);
        };
        routes.addPrefix("p/", post);
        routes.addPrefix("reel/", post);
        // The words of the template (templateCode), else of its group (groupCode), else the
        // default record (neither code).
        routes.add("api/rest/tc/getShareWord", request -> {
            JsonArray words = data.list("share_words");
            JsonArray general = DataStore.where(words, "templateCode", "");
            JsonObject found = DataStore.first(words, "templateCode", request.param("templateCode", "-"));
            if (found == null) {
                found = DataStore.first(general, "groupCode", request.param("groupCode", "-"));
            }
            return Reply.success(found != null ? found : DataStore.first(general, "groupCode", ""));
        });
    }
}
