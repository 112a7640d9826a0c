/*
 * Local server replacement (stands in for the app's own servers): the paths of part P11. The
 * object storage that uploads go to (the AWS S3 stand-in puts each file to
 * <server>/oss/<bucket>/<key>): a PUT keeps the file for the server's life and records it
 * (data.posted("oss_uploads")), a GET gives it back. The S3 stand-in is pointed at this server
 * when it starts.
 */
package localserver;

import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** P11's paths: the object storage of uploads. */
public class PathsP11 implements ApiPaths {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes, DataStore data) {
        AmazonS3Client.setDefaultEndpoint(data.host() + "/oss");
        routes.addPrefix("oss/", request -> {
            String object = request.path.replaceFirst("^/?oss/", "");
            if ("PUT".equalsIgnoreCase(request.method) || "POST".equalsIgnoreCase(request.method)) {
                byte[] body = request.body == null ? new byte[0] : request.body;
                objects.put(object, body);
                JsonObject record = new JsonObject();
                record.addProperty("object", object);
                record.addProperty("size", body.length);
                record.addProperty("url", data.host() + "/oss/" + object);
                data.post("oss_uploads", record);
                return new Reply(200, "application/json", "{}".getBytes("UTF-8"));
            }
            byte[] body = objects.get(object);
            return body == null ? Reply.notFound(request.path) : new Reply(200, "application/octet-stream", body);
        });
    }
}
