/*
 * Local server replacement (stands in for the app's own servers): the paths of part P7
 * (the music library's online search).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** P7's API paths: data/music_audios.json (the online music tracks, with name and author). */
public class PathsP7 implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        // search by name or author (nameOrAuthor), one page of pageSize tracks (pageNum from 1)
        routes.add("/api/rest/tc/getAudioInfoListWithFuzzyMatch", request -> {
            JsonArray found = DataStore.search(data.list("music_audios"), request.param("nameOrAuthor", ""), "name", "author");
            JsonObject reply = Reply.successEnvelope(DataStore.page(found, request.intParam("pageNum", 1), request.intParam("pageSize", 20)));
            reply.addProperty("count", found.size());
            return Reply.json(reply);
        });
    }
}
