/*
 * Holds one child walker and a root walker that delegates to it, and returns those same two
 * instances on every call.
 */
package app.viewability;

public class WalkerProvider {

    public final ViewGroupWalker viewGroupWalker = new ViewGroupWalker();
    public final RootViewWalker rootWalker = new RootViewWalker(viewGroupWalker);

    public ViewTreeWalker getRootWalker() {
        return rootWalker;
    }

    public ViewTreeWalker getViewGroupWalker() {
        return viewGroupWalker;
    }

}
