/*
 * Local server replacement (stands in for the app's own servers): one API path's answer.
 */
package localserver;

/**
 * Answers one request. The result is a {@link Reply}, or any other value, which is sent as JSON
 * (a Gson JsonElement as it is, anything else through Gson).
 */
public interface Handler {
    Object handle(ApiRequest request) throws Exception;
}
