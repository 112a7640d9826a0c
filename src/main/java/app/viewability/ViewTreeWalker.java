/*
 * Contract for walking a view tree. A walker visits the views under a given view and reports a
 * view's rectangle, and a visitor receives each view together with the walker to use for its
 * children.
 */
package app.viewability;

import android.view.View;

import org.json.JSONObject;

public interface ViewTreeWalker {
    void walk(View view, JSONObject rootRect, ViewVisitor visitor, boolean orderByZ, boolean isInWebView);
    JSONObject getViewRect(View view);

    public interface ViewVisitor {
        void visit(View view, ViewTreeWalker walker, JSONObject rootRect, boolean isInWebView);
    }
}
