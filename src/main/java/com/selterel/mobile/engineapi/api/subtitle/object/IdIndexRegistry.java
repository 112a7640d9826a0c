/*
 * Keeps one shared, ascending, duplicate-free list of long ids and maps each id to its current
 * position in that list. Callers reach the registry through getInstance, add or look up ids with
 * getOrAddIndex and drop them with removeId. clearInstance discards it, so the next getInstance
 * starts from an empty list.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import java.util.ArrayList;
import java.util.Collections;

public class IdIndexRegistry {

    public static IdIndexRegistry instance;

    public static void clearInstance() {
        instance = null;
    }

    public static IdIndexRegistry getInstance() {
        if (instance == null) {
            synchronized (IdIndexRegistry.class) {
                if (instance == null) {
                    instance = new IdIndexRegistry();
                }
            }
        }
        return instance;
    }

    public ArrayList<Long> ids;

    public IdIndexRegistry() {
        this.ids = new ArrayList<>();
    }

    /**
     * The list is re-sorted after each add, so positions shift. With [5, 20], adding 10 gives [5,
     * 10, 20] and returns 1, and 20 moves from index 1 to 2. An id already present is not added
     * again.
     */
    public synchronized int getOrAddIndex(long id) {
        if (!this.ids.contains(id)) {
            this.ids.add(id);
            Collections.sort(this.ids);
        }
        return this.ids.indexOf(id);
    }

    public synchronized void removeId(long id) {
        if (this.ids.contains(id)) {
            // A long cannot narrow to int implicitly, so this boxes to Long and calls
            // remove(Object), removing the value rather than an index.
            this.ids.remove(id);
            Collections.sort(this.ids);
            for (Long value : this.ids) {
            }
        }

    }

}
