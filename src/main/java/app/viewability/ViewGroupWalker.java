/*
 * Walks the direct children of a ViewGroup and reports on-screen rectangles for single views. walk
 * does nothing for views that are not ViewGroups. Otherwise it passes each child to the visitor
 * together with this walker, so a recursive visitor can keep descending. When orderByZ is set on
 * API 21 or later, children are visited in ascending z; in every other case they are visited in
 * child index order.
 */
package app.viewability;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ViewGroupWalker implements ViewTreeWalker {
    /**
     * Scratch buffer that every getViewRect call on this instance refills rather than allocating a
     * new array.
     */
    public final int[] location = new int[2];

    @Override
    public JSONObject getViewRect(View view) {
        if (view == null) {
            return JsonUtils.createRect(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Fills location with the view's screen x and y. The rect pairs these with the view's
        // current width and height.
        view.getLocationOnScreen(location);
        return JsonUtils.createRect(location[0], location[1], width, height);
    }

    @Override
    public void walk(View view, JSONObject rootRect, ViewTreeWalker.ViewVisitor visitor, boolean orderByZ, boolean isInWebView) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;

        // View.getZ exists only from API 21, so older devices fall back to index order even when
        // orderByZ is requested.
        if (orderByZ && Build.VERSION.SDK_INT >= 21) {
            walkChildrenByZ(viewGroup, rootRect, visitor, isInWebView);
        } else {
            walkChildren(viewGroup, rootRect, visitor, isInWebView);
        }
    }

    public final void walkChildren(ViewGroup viewGroup, JSONObject rootRect, ViewTreeWalker.ViewVisitor visitor, boolean isWebView) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            visitor.visit(child, this, rootRect, isWebView);
        }
    }

    @TargetApi(21)
    public final void walkChildrenByZ(ViewGroup viewGroup, JSONObject rootRect, ViewTreeWalker.ViewVisitor visitor, boolean isWebView) {
        // Children are grouped by exact z value, and within a group they keep their child index
        // order.
        Map<Float, ArrayList<View>> viewsByZ = new HashMap<>();

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            ArrayList<View> viewList = viewsByZ.get(child.getZ());
            if (viewList == null) {
                viewList = new ArrayList<>();
                viewsByZ.put(child.getZ(), viewList);
            }
            viewList.add(child);
        }

        List<Float> zValues = new ArrayList<>(viewsByZ.keySet());
        // Float keys sort ascending, so z values 4, 0 and 2 are visited as 0, then 2, then 4.
        Collections.sort(zValues);
        for (float z : zValues) {
            ArrayList<View> views = viewsByZ.get(z);
            for (View view : views) {
                visitor.visit(view, this, rootRect, isWebView);
            }
        }
    }
}
