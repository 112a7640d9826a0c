/*
 * Local server replacement (stands in for the app's own servers): the paths of part P8. The
 * AI-face uploads go to Tencent COS; the COS stand-in is pointed at this server's object storage
 * (<server>/oss/<bucket>/<key>, kept by PathsP11) when the server starts.
 */
package localserver;

import com.tencent.cos.xml.CosXmlService;

/** P8's paths: none of its own; points the COS stand-in at the object storage. */
public class PathsP8 implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        CosXmlService.setDefaultEndpoint(data.host() + "/oss");
    }
}
