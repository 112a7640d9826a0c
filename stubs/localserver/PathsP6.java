/*
 * Local server replacement (stands in for the app's own servers): the paths of part P6
 * (the subtitle texts of the editor's subtitle tab).
 */
package localserver;

/** P6's API paths: data/subtitle_texts.json (subtitle text categories, each of one community). */
public class PathsP6 implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        // the subtitle text categories of the asked community (the app sends its community
        // language as the form field X-COMMUNITY), in the file's order
        routes.add("/api/rest/support/sp/textinfo", request -> Reply.ok(
                DataStore.where(data.list("subtitle_texts"), "community", request.param("X-COMMUNITY", "hi"))));
    }
}
