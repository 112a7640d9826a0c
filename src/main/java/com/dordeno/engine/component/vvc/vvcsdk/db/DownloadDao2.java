/*
 * Declares a lookup that returns a StringTriple for a key, and an insert for one item.
 */
package com.dordeno.engine.component.vvc.vvcsdk.db;

import com.dordeno.engine.component.vvc.vvcsdk.model.StringTriple;

public interface DownloadDao2 {
    StringTriple query(String key);

    void insert(StringTriple item);
}
