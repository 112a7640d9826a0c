/*
 * Local server replacement (stands in for the app's own servers): an answer.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * What the server sends back. The app reads two envelopes: the Retrofit stack's
 * ({@code result, errCode, errMessage, data}: {@link #ok}, {@link #fail}) and the platform
 * APIs' ({@code success, code, message, data}: {@link #success}, {@link #failure}).
 */
public class Reply {
    static final Gson GSON = new Gson();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(Object value) {
        JsonElement element = value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
        return new Reply(200, "application/json; charset=utf-8", element.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply notFound(String path) {
        return text(404, "no such path: " + path);
    }

    static JsonElement tree(Object data) {
        return data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
    }

    /** Retrofit-stack envelope, success. */
    public static Reply ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("result", true);
        envelope.addProperty("errCode", 0);
        envelope.add("data", tree(data));
        return json(envelope);
    }

    /** Retrofit-stack envelope, refused. */
    public static Reply fail(int errCode, String errMessage) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("result", false);
        envelope.addProperty("errCode", errCode);
        envelope.addProperty("errMessage", errMessage);
        return json(envelope);
    }

    /** Platform envelope (BaseResponse), success; data under "data". */
    public static Reply success(Object data) {
        return json(successEnvelope(data));
    }

    /** Platform envelope whose data fields sit beside success/code/message, for the models that read them there. */
    public static JsonObject successEnvelope(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", true);
        envelope.addProperty("code", 200);
        envelope.addProperty("message", "ok");
        envelope.add("data", tree(data));
        return envelope;
    }

    public static Reply failure(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", false);
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        return json(envelope);
    }
}
