/*
 * Static helpers for tuning UI work on Android: deciding whether a context can still be used,
 * classifying the device as low-RAM or low-end, pausing Glide image loads while a RecyclerView
 * settles, capping recycled views and formatting byte counts. The RecyclerView helpers build on
 * the others: the scroll listener checks isContextAlive before touching Glide, and the pool cap is
 * chosen by isLowEndDevice.
 */
package com.dordeno.mobile.component.utils.opt;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.util.Util;

public final class PerformanceHelper {

    /**
     * A null context returns false. For an Activity, the destroyed or finishing check applies only
     * when Util.isOnMainThread() returns true; otherwise it counts as alive.
     */
    public static boolean isContextAlive(@NonNull Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Util.isOnMainThread() && (activity.isDestroyed() || activity.isFinishing())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isLowRamDevice(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Devices below KitKat have no isLowRamDevice query, so every such device is treated as
        // low-RAM.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? am.isLowRamDevice() : true;
    }

    public static boolean isLowEndDevice(Context context) {
        // Either test suffices: a device with plenty of RAM running API 22, below Marshmallow,
        // still counts as low end.
        return isLowRamDevice(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static void addGlideScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Each call adds another listener, so calling it twice for the same RecyclerView pauses
        // and resumes requests through two listeners.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Context context = recyclerView.getContext();
                // Glide.with refuses a destroyed Activity, so a dead context skips the pause or
                // resume entirely.
                if (!isContextAlive(context)) {
                    return;
                }
                RequestManager glide = Glide.with(context);
                // pause image requests while settling, resume otherwise
                switch (newState) {
                    // Settling is the fling after the finger lifts; pausing then avoids loading
                    // images for rows that scroll past, and idle or dragging resumes them. The
                    // isPaused checks skip redundant calls.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (!glide.isPaused()) glide.pauseRequests();
                        break;
                    default:
                        if (glide.isPaused()) glide.resumeRequests();
                        break;
                }
            }
        });
    }

    public static void limitRecycledViews(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
        if (pool != null) {
            // Only view type 0 is capped, the type every item has when the adapter does not
            // override getItemViewType; low-end devices keep 2 spare views, others 4.
            pool.setMaxRecycledViews(0, isLowEndDevice(recyclerView.getContext()) ? 2 : 4);
        }
    }

    public static String formatFileSize(Context context, int fileSize) {
        // The int size widens to long, so callers are limited to sizes below about 2 GB; units and
        // digits follow the context's locale.
        return Formatter.formatFileSize(context, fileSize);
    }
}
