/*
 * Builds the starting set of views for a viewability walk. collectRootViews takes the root view of
 * each registered ad session's ad view and drops duplicates and roots whose ad view
 * ViewUtils.isVisible rejects. The roots it keeps are sorted by ViewUtils.getZ, lowest first. walk
 * ignores its view and orderByZ arguments and visits each collected root with the delegate walker,
 * so the visitor can go on into that root's children.
 */
package app.viewability;

import android.view.View;

import androidx.annotation.NonNull;

import sessions.AdSessionRegistry;
import utils.JsonUtils;
import utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;

public class RootViewWalker implements ViewTreeWalker {

    public final ViewTreeWalker delegate;

    public RootViewWalker(ViewTreeWalker delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject getViewRect(View view) {
        return JsonUtils.createRect(0, 0, 0, 0);
    }

    @Override
    public void walk(View view, JSONObject rootRect, ViewTreeWalker.ViewVisitor visitor, boolean orderByZ, boolean isInWebView) {
        for (View root : collectRootViews()) {
            // Passing delegate rather than this lets the visitor descend into each root with the
            // child-level walker, lowest z first.
            visitor.visit(root, delegate, rootRect, isInWebView);
        }
    }

    @NonNull
    public ArrayList<View> collectRootViews() {
        ArrayList<View> roots = new ArrayList<>();
        AdSessionRegistry sessionsManager = AdSessionRegistry.getInstance();
        // When the registry instance is null, the result is an empty list.
        if (sessionsManager != null) {
            Collection<com.iab.omid.library.smaato.adsession.AdSession> sessions = sessionsManager.getSessions();

            // IdentityHashMap takes an expected maximum size, so 4 sessions give 11.
            int initialCapacity = sessions.size() * 2 + 3;
            // Identity comparison counts two roots as equal only when they are the same object, so
            // sessions that share one root add it once.
            Map<View, View> identityMap = new IdentityHashMap<>(initialCapacity);

            for (com.iab.omid.library.smaato.adsession.AdSession session : sessions) {
                View adView = session.getAdView();
                // Sessions whose getAdView() returns no view are skipped.
                if (adView == null) {
                    continue;
                }
                // Only ad views that ViewUtils.isVisible accepts add a root.
                if (!ViewUtils.isVisible(adView)) {
                    continue;
                }
                View root = adView.getRootView();
                if (root == null) {
                    continue;
                }
                if (identityMap.containsKey(root)) {
                    continue;
                }
                identityMap.put(root, root);

                // insert so that the list stays sorted by z ascending
                float rootZ = ViewUtils.getZ(root);
                int index = roots.size();
                // Steps back from the end past roots with strictly greater z, so roots with equal
                // z keep their arrival order. For z values [0,2,5] and a rootZ of 2, the loop
                // stops at index 2 and the list becomes [0,2,2,5].
                while (index > 0 && ViewUtils.getZ(roots.get(index - 1)) > rootZ) {
                    index--;
                }
                roots.add(index, root);
            }
        }
        return roots;
    }

}
