/*
 * Local server replacement (stands in for the app's own servers): a set of API paths.
 */
package localserver;

/**
 * A set of API paths. Each set is its own class {@code localserver.Paths<topic>} (e.g.
 * PathsMusicAndCamera) implementing this; the AppServer constructor makes one of each and calls
 * {@link #register} once.
 */
public interface ApiPaths {
    void register(Routes routes, DataStore data);
}
