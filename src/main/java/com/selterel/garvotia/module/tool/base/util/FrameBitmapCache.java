/*
 * Keeps a ring of frame-sized ARGB_8888 bitmaps, one per frame index, for a sliding window of
 * frames. The nodes form a circular doubly linked list that starts at head and grows with addNode.
 * cursor and anchor mark the nodes meant to hold the lowest and highest index of the window.
 * updateRange slides the window, gives nodes their new indices and copies a nearby ready frame
 * into each node it reassigns. fillFrame and fillFrameFromQBitmap write decoded frames into nodes
 * that are not ready yet, and getReadyBitmap and findNearBitmap read the frames back.
 */
package com.selterel.garvotia.module.tool.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.selterel.mobile.log.AppLogger;

import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;

public class FrameBitmapCache {

    public Bitmap.Config config;

    /**
     * First node of the ring, where most walks start; it holds a bitmap and a slot of its own.
     */
    public CacheNode head;

    /**
     * Node meant to hold the lowest index of the window; the fill and stale searches start here.
     */
    public CacheNode cursor;

    /**
     * Node meant to hold the highest index of the window; backward updates walk from it along
     * prev.
     */
    public CacheNode anchor;

    /**
     * Number of nodes, head included, so a new cache reports 1.
     */
    public int count;

    public int width;

    public int height;

    /**
     * Set by invalidateAll so that the next updateRange walks the window again even if the range
     * did not widen.
     */
    public boolean dirty = false;

    /**
     * True when the last change raised max, false when it lowered min.
     */
    public boolean forward;

    /**
     * Index gap between neighbouring nodes in updateRange: with step 2 and min 0, the nodes get 0,
     * 2, 4 and so on.
     */
    public int step = 1;

    /**
     * Largest index distance at which findNearBitmap accepts a ready bitmap.
     */
    public int tolerance = 2;

    /**
     * When set, the next updateRange that gets past its change check goes forward, restarts the
     * cursor just after anchor and clears the flag.
     */
    public boolean reversePending = false;

    /**
     * While true, addNode leaves the new node's bitmap null; a fill or a copy in updateRange
     * creates it later.
     */
    public boolean preloadEnabled = true;

    public int baseIndex = 0;

    public int minIndex = 0;

    /**
     * Starts at -1 so that the first updateRange with max 0 or more counts as a widening.
     */
    public int maxIndex = -1;

    public FrameBitmapCache(int width, int height, Bitmap.Config config) {

        dirty = false;

        // A single node linked to itself forms the ring, so every walk that stops on returning to
        // its start ends after that one node.
        this.head = new CacheNode();
        this.head.next = head;
        this.head.prev = head;

        this.width = width;
        this.height = height;
        // the requested config is ignored; ARGB_8888 is always used
        this.config = Bitmap.Config.ARGB_8888;
        this.count = 1;

        cursor = head;
        anchor = head;
        head.bitmap = createBitmap();
    }

    /**
     * Any Exception during allocation is logged and gives null, so callers check for null before
     * drawing into the result.
     */
    public final Bitmap createBitmap() {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (Exception e) {
            AppLogger.error("error", "error " + e.getMessage());
            return null;

        }
    }

    /**
     * Walks the ring once from head and returns the first node with this index, or null if there
     * is none.
     */
    public CacheNode findNodeByIndex(int index) {
        CacheNode node = head;
        while (node != null) {
            if (node.index == index) {
                return node;
            }
            node = node.next;
            if (node == head) {
                break;
            }
        }
        return null;
    }

    /**
     * Walks once from cursor and returns the index of the first node that is not ready. -1 means
     * every node is ready; a node that is not ready and has no index yet also gives -1.
     */
    public int getFirstStaleIndex() {
        CacheNode node = cursor;
        while (node != null) {
            if (!node.ready) {
                return node.index;
            }
            node = node.next;
            if (node == cursor) {
                break;
            }
        }
        return -1;
    }

    /**
     * Matches only an exact index on a ready node; unlike findNearBitmap, it accepts no
     * neighbouring index.
     */
    public Bitmap getReadyBitmap(int index) {
        CacheNode node = head;
        while (node != null) {
            if (node.index >= 0 && node.index == index && node.ready && !(node.bitmap.isRecycled())) {
                return node.bitmap;
            }
            node = node.next;
            if (node == head) {
                break;
            }
        }
        return null;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the first match in ring order from head, not the closest one. With tolerance 2 and
     * index 10, a ready node for 12 that comes before the node for 10 wins.
     */
    public Bitmap findNearBitmap(int index) {
        CacheNode node = head;
        while (node != null) {
            if (node.index >= 0) {
                final int delta = Math.abs(node.index - index);
                if (delta <= tolerance && node.ready) {
                    if (node.bitmap != null && !(node.bitmap.isRecycled())) {
                        return node.bitmap;
                    }
                }
            }
            node = node.next;
            if (node == head) {
                break;
            }
        }
        return null;
    }

    public int getBaseIndex() {
        return baseIndex;
    }

    /**
     * Walks to the node whose next is head and links the new node between it and head. New nodes
     * therefore go to the end in the order they are added, and head.prev is always the newest
     * node.
     */
    public void addNode(int index) {
        CacheNode node = head;
        for (; ; ) {
            if (node.next == head) {
                break;
            }
            node = node.next;
        }
        CacheNode cacheNode = new CacheNode();
        cacheNode.index = index;
        cacheNode.next = node.next;
        head.prev = cacheNode;
        node.next = cacheNode;
        cacheNode.prev = node;
        try {
            if(!preloadEnabled){
                cacheNode.bitmap = createBitmap();
            }
        } catch (Throwable e) {
            AppLogger.error("error", "error " + e.getMessage());
        }
        count++;
    }


    /**
     * Frees every bitmap but keeps the nodes and their indices; fillFrame and fillFrameFromQBitmap
     * create a bitmap again when it is missing.
     */
    public void recycleAll() {
        CacheNode node = head;
        while (node != null) {
            if (node.bitmap != null && !node.bitmap.isRecycled()) {
                node.bitmap.recycle();
                node.bitmap = null;
            }
            node = node.next;
            if (node == head) {
                break;
            }
        }
    }

    /**
     * Always marks the cache dirty. With immediately set, it also clears every ready flag and
     * erases each bitmap to transparent, keeping the bitmaps and indices for reuse.
     */
    public void invalidateAll(boolean immediately) {

        dirty = true;

        if (!immediately) {
            return;
        }

        CacheNode node = cursor;
        do {
            if (node == null) {
                return;
            }
            node.ready = false;
            if (node.bitmap != null && !node.bitmap.isRecycled()) {
                node.bitmap.eraseColor(Color.TRANSPARENT);
            }
            node = node.next;
        } while (node != cursor);
    }

    public void updateRange(int min, int max) {

        // A range that only narrows keeps the previous direction.
        if (max > maxIndex) {
            forward = true;
        } else if (min < minIndex) {
            forward = false;
        }

        // Only a dirty cache or a wider range goes on: after 0..9, a call with 2..9 returns here,
        // while 1..10 continues.
        if (dirty || minIndex > min || maxIndex < max) {
            dirty = false;
        } else {
            return;
        }

        minIndex = min;
        maxIndex = max;

        if (reversePending) {
            reversePending = false;
            forward = true;
            cursor = anchor.next;
        } else {
            // Moves the cursor onto the node that already holds min, so nodes that still hold
            // frames of the old window keep them.
            if (forward && cursor != null) {
                CacheNode node = cursor;
                do {
                    if (node.index == min) {
                        cursor = node;
                        break;
                    }
                    node = node.next;
                } while (node != null && node != cursor);

                // not found: restart after the anchor unless the node is still unused
                if (node != null && node.index != minIndex && node.index != -1) {
                    cursor = anchor.next;
                }
            }
            // Backward version of the step above: moves the anchor onto the node holding max,
            // searching along prev.
            if (!forward && anchor != null) {
                CacheNode node = anchor;
                do {
                    if (node.index == max) {
                        anchor = node;
                        break;
                    }
                    node = node.prev;
                } while (node != null && node != anchor);

                // not found: restart before the cursor unless the node is still unused
                if (node != null && node.index != maxIndex && node.index != -1) {
                    anchor = cursor.prev;
                }
            }
        }

        // Gives each node from cursor onward the next expected index; a node that already holds it
        // keeps its frame. The walk stops past max or after one full lap. For example, with
        // baseIndex 0, step 1 and window 3..6, the nodes get 3, 4, 5 and 6, and the node given 6
        // becomes the anchor.
        if (forward) {

            int expectedIndex = baseIndex + min;
            CacheNode node = cursor;

            while (node != null) {

                if (expectedIndex > (baseIndex + max)) {
                    return;
                }

                // A reassigned node loses its frame. If a ready frame within tolerance exists, it
                // is copied in and the node counts as ready, so fillFrame, which skips ready
                // nodes, does not overwrite it.
                if (node.index != expectedIndex) {
                    node.ready = false;
                    Bitmap bitmap = findNearBitmap(expectedIndex);
                    if (bitmap != null && node.bitmap == null) {
                        node.bitmap = createBitmap();
                    }
                    if (bitmap != null && node.bitmap != null) {
                        Canvas canvas = new Canvas(node.bitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        canvas.save();

                        node.ready = true;
                    }
                    node.index = expectedIndex;

                    if (expectedIndex == (baseIndex + max)) {
                        anchor = node;
                    }
                }

                expectedIndex += step;
                node = node.next;

                if (node == cursor) {
                    break;
                }
            }

        } else {

            // Counts down from max along prev, starting at the anchor; the node that gets min
            // becomes the cursor.
            int expectedIndex = baseIndex + max;
            CacheNode node = anchor;

            while (node != null) {

                if (expectedIndex < (baseIndex + min)) {
                    return;
                }

                if (node.index != expectedIndex) {
                    node.ready = false;
                    Bitmap bitmap = findNearBitmap(expectedIndex);
                    if (bitmap != null && node.bitmap == null) {
                        node.bitmap = createBitmap();
                    }
                    if (bitmap != null && node.bitmap != null) {
                        Canvas canvas = new Canvas(node.bitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        canvas.save();
                        node.ready = true;
                    }
                    node.index = expectedIndex;
                }

                if (expectedIndex == (baseIndex + min)) {
                    cursor = node;
                }

                expectedIndex -= step;
                node = node.prev;
                if (node == anchor) {
                    break;
                }
            }
        }
    }

    /**
     * Searches from cursor for the node that has this index and is not ready, creating its bitmap
     * if it is missing or recycled, and copies the frame in. Only the first such node is touched,
     * and a null or recycled frame leaves it not ready.
     */
    public void fillFrame(int index, Bitmap frame) {
        CacheNode node = cursor;
        while (node != null) {
            if (node.index == index && !node.ready) {
                if (node.bitmap == null || node.bitmap.isRecycled()) {
                    node.bitmap = createBitmap();
                }
                if (node.bitmap != null && !node.bitmap.isRecycled()) {
                    if (frame != null && !frame.isRecycled()) {
                        Canvas canvas = new Canvas(node.bitmap);
                        canvas.drawBitmap(frame, 0, 0, null);
                        canvas.save();

                        node.ready = true;
                    }
                }
                return;
            }
            node = node.next;
            if (node == cursor) {
                break;
            }
        }
    }

    /**
     * Same search as fillFrame, but converts the QBitmap into the node's bitmap and marks the node
     * ready without checking the frame.
     */
    public void fillFrameFromQBitmap(int index, QBitmap frame) {
        CacheNode node = cursor;
        while (node != null) {
            if (node.index == index && !node.ready) {
                if (node.bitmap == null || node.bitmap.isRecycled()) {
                    node.bitmap = createBitmap();
                }
                QAndroidBitmapFactory.transformQBitmapIntoBitmap(frame, node.bitmap);
                node.ready = true;
                return;
            }
            node = node.next;
            if (node == cursor) {
                break;
            }
        }
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * One slot of the ring: index -1 means no index assigned yet, and ready means bitmap holds the
     * frame for index.
     */
    public class CacheNode {

        public Bitmap bitmap = null;
        public int index = -1;

        public CacheNode next;
        public CacheNode prev;
        public boolean ready = false;
    }
}
