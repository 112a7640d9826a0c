/*
 * Local server replacement (stands in for the app's own servers): the paths of the object storage
 * and of the AI models. The object storage that uploads go to (the AWS S3 stand-in puts each file
 * to <server>/oss/<bucket>/<key>): a PUT keeps the file for the server's life and records it
 * (data.posted("oss_uploads")), a GET gives it back. The S3 stand-in is pointed at this server
 * when it starts.
 */
package localserver;

import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The object storage of uploads; the AI models. */
public class PathsOssAndAlgoModels implements ApiPaths {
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
                // A PUT or POST is answered with a JSON "{}" body, where Amazon S3 answers a
                // PutObject with an empty body and the object's ETag in a response header.
                return new Reply(200, "application/json", "{}".getBytes("UTF-8"));
            }
            byte[] body = objects.get(object);
            // A GET always answers application/octet-stream, because the content type sent with
            // the PUT is not stored, whereas Amazon S3 gives back the Content-Type recorded at
            // upload.
            return body == null ? Reply.notFound(request.path) : new Reply(200, "application/octet-stream", body);
        });
        // AI models (support server): for each asked algorithm type, the models of
        // data/algo_models.json whose backend and major version the device names in "platform"
        // ("0,3;5,2" = backend,major pairs) and whose accuracy matches when one is asked; the zip
        // is served from data/files with its size and md5
        routes.add("/api/rest/support/algoModel/v2/query", request -> {
            com.google.gson.JsonArray found = new com.google.gson.JsonArray();
            com.google.gson.JsonElement asked = request.params().get("typeList");
            if (asked != null && asked.isJsonArray()) {
                for (com.google.gson.JsonElement element : asked.getAsJsonArray()) {
                    JsonObject type = element.getAsJsonObject();
                    java.util.List<String> pairs = java.util.Arrays.asList(
                            (type.has("platform") ? type.get("platform").getAsString() : "").split(";"));
                    for (com.google.gson.JsonElement shipped : data.list("algo_models")) {
                        JsonObject model = shipped.getAsJsonObject();
                        String major = model.get("modelVersion").getAsString().split("\\.")[0];
                        java.io.File zip = data.file(model.get("file").getAsString());
                        if (zip == null || model.get("algoType").getAsInt() != type.get("algoType").getAsInt()
                                || !pairs.contains(model.get("modelPlatform").getAsInt() + "," + major)
                                || (type.has("modelAccuracy") && type.get("modelAccuracy").getAsInt() != model.get("modelAccuracy").getAsInt())) {
                            continue;
                        }
                        JsonObject item = model.deepCopy();
                        item.remove("file");
                        item.addProperty("downUrl", data.host() + "/files/" + model.get("file").getAsString());
                        item.addProperty("fileSize", zip.length());
                        item.addProperty("hash", md5(java.nio.file.Files.readAllBytes(zip.toPath())));
                        found.add(item);
                    }
                }
            }
            return Reply.success(found);
        });
    }

    private static String md5(byte[] bytes) throws java.security.NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
