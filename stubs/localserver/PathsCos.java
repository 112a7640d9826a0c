/*
 * Local server replacement (stands in for the app's own servers): Tencent COS. The AI-face
 * uploads go to Tencent COS; the COS stand-in is pointed at this server's object storage
 * (<server>/oss/<bucket>/<key>, kept by PathsOssAndAlgoModels) when the server starts.
 */
package localserver;

import com.tencent.cos.xml.CosXmlService;

/** COS paths: none of its own; points the COS stand-in at the object storage. */
public class PathsCos implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        CosXmlService.setDefaultEndpoint(data.host() + "/oss");
    }
}
