/*
 * Local server replacement (stands in for the app's own servers): the paths of the subtitle
 * texts of the editor's subtitle tab and of the creator page's header.
 */
package localserver;

/** The subtitle texts' API paths: data/subtitle_texts.json (subtitle text categories, each of one community). */
public class PathsSubtitlesAndCreator implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        // the subtitle text categories of the asked community (the app sends its community
        // language as the form field X-COMMUNITY), in the file's order
        routes.add("/api/rest/support/sp/textinfo", request -> Reply.ok(
                DataStore.where(data.list("subtitle_texts"), "community", request.param("X-COMMUNITY", "hi"))));
        // a creator's page header (creator page): the creator as the templates of data/templates.json name them
        routes.add("/api/rest/creator/queryUserDetailInfo", request -> {
            com.google.gson.JsonObject template = DataStore.first(data.list("templates"), "creatorId", request.param("creatorId", ""));
            com.google.gson.JsonArray found = new com.google.gson.JsonArray();
            if (template != null) {
                com.google.gson.JsonObject creator = new com.google.gson.JsonObject();
                creator.addProperty("uid", DataStore.text(template, "creatorId"));
                creator.addProperty("nickname", DataStore.text(template, "creatorName"));
                creator.addProperty("avatarUrl", DataStore.text(template, "creatorAvatarUrl"));
                found.add(creator);
            }
            com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
            answer.add("userDetailInfoModelList", found);
            return Reply.success(answer);
        });
    }
}
