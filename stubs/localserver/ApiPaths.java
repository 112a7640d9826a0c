/*
 * Local server replacement (stands in for the app's own servers): the paths one part adds.
 */
package localserver;

/**
 * A part's API paths. Each part writes its own class {@code localserver.PathsP<n>} (n its part
 * number, e.g. PathsP7) implementing this; the server finds it by that name at start and calls
 * {@link #register} once.
 */
public interface ApiPaths {
    void register(Routes routes, DataStore data);
}
