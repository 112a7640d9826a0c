/*
 * Local server replacement (stands in for the app's own servers): the paths of the music
 * library (its online search, the recommended music list and one track's audio info) and of the
 * camera's template groups.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Music and camera API paths: data/music_audios.json (the online music tracks, with name and author);
 * data/camera_groups.json and data/camera_templates.json (the filter and face-sticker template
 * groups, asked by model (the camera's and the editors' filter lists, the camera's stickers), and
 * their templates).
 */
public class PathsMusicAndCamera implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        // the template groups of the filter and face-sticker models (vid_filter, capture_sticker) and their templates;
        // other models and groups stay with the paths registered before (PathsPlatform)
        for (String path : new String[]{"/api/rest/tc/getTemplateGroupListV2", "/api/rest/tc/getTemplateGroupListV2Cache"}) {
            Handler others = routes.find(path);
            routes.add(path, request -> {
                JsonArray groups = DataStore.where(data.list("camera_groups"), "model", request.param("model", ""));
                return groups.size() > 0 ? PathsPlatform.list(groups, request, null, null) : others.handle(request);
            });
        }
        for (String path : new String[]{"/api/rest/tc/getSpecificTemplateGroupV2", "/api/rest/tc/getSpecificTemplateGroupV2Cache"}) {
            Handler others = routes.find(path);
            routes.add(path, request -> {
                JsonArray templates = DataStore.where(data.list("camera_templates"), "groupCode", request.param("groupCode", ""));
                return templates.size() > 0 ? PathsPlatform.list(templates, request, null, null) : others.handle(request);
            });
        }
        // search by name or author (nameOrAuthor), one page of pageSize tracks (pageNum from 1)
        routes.add("/api/rest/tc/getAudioInfoListWithFuzzyMatch", request -> {
            JsonArray found = DataStore.search(data.list("music_audios"), request.param("nameOrAuthor", ""), "name", "author");
            JsonObject reply = Reply.successEnvelope(DataStore.page(found, request.intParam("pageNum", 1), request.intParam("pageSize", 20)));
            reply.addProperty("count", found.size());
            return Reply.json(reply);
        });
        // recommended tracks (the music dialog's list), in the app's LyricInfoEntity shape: one page
        // of the tracks of the asked audioTypeModel, durations in ms
        routes.add("/api/rest/support/sp/audioinforecommendlistbymodelcode", request -> {
            JsonArray tracks = DataStore.where(data.list("music_audios"), "audioTypeModel", request.param("audioTypeModel", "1"));
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement element : DataStore.page(tracks, request.intParam("pageNum", 1), request.intParam("pageSize", 20))) {
                JsonObject track = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("audioid", DataStore.text(track, "audioInfoId"));
                item.addProperty("audiourl", DataStore.text(track, "audioUrl"));
                item.addProperty("coverurl", DataStore.text(track, "coverUrl"));
                item.addProperty("name", DataStore.text(track, "name"));
                item.addProperty("auther", DataStore.text(track, "author"));
                item.addProperty("album", DataStore.text(track, "album"));
                item.addProperty("lrc", DataStore.text(track, "lrc"));
                item.addProperty("duration", String.valueOf(track.get("duration").getAsLong() * 1000));
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("allcount", tracks.size());
            result.add("audiolist", list);
            return Reply.ok(result);
        });
        // one track by id (a template's music): its AudioInfo, or errCode 404 when there is none
        routes.add("/api/rest/support/v2/audioinfo", request -> {
            JsonObject track = DataStore.first(data.list("music_audios"), "audioInfoId", request.param("audioId", ""));
            if (track == null) {
                return Reply.fail(404, "no such audio");
            }
            JsonObject info = new JsonObject();
            info.addProperty("audioId", track.get("audioInfoId").getAsLong());
            info.addProperty("auid", DataStore.text(track, "auid"));
            info.addProperty("audioType", request.intParam("audioType", 2));
            info.addProperty("audioUrl", DataStore.text(track, "audioUrl"));
            info.addProperty("coverUrl", DataStore.text(track, "coverUrl"));
            info.addProperty("name", DataStore.text(track, "name"));
            info.addProperty("author", DataStore.text(track, "author"));
            info.addProperty("lrc", DataStore.text(track, "lrc"));
            return Reply.ok(info);
        });
    }
}
