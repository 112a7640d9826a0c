/*
 * Caches TreeLeaf lookups by class, name and path in three independent maps, filling each from
 * LeafLoader on a miss.
 */
package com.lorlavia.router;

import com.lorlavia.lib.annotation.TreeLeaf;

public class LeafRegistry {
    public Registry<Class,TreeLeaf> classLeaves = new Registry<>();
    public Registry<String,TreeLeaf> nameLeaves = new Registry<>();
    public Registry<String,TreeLeaf> pathLeaves = new Registry<>();

    public TreeLeaf findByPath(String path) {
        TreeLeaf treeLeaf = pathLeaves.get(path);
        if (treeLeaf != null) {
            return treeLeaf;
        }
        // Null results are not stored, so an unknown key repeats the reflective lookup on every
        // call.
        treeLeaf = LeafLoader.findLeafByPath(path);
        if (treeLeaf != null) {
            pathLeaves.put(path,treeLeaf);
        }
        return treeLeaf;
    }

    public TreeLeaf findByName(String name) {
        TreeLeaf treeLeaf = nameLeaves.get(name);
        if (treeLeaf != null) {
            return treeLeaf;
        }
        // Names are resolved with the path-based holder naming, so a name and an equal path load
        // the same holder but are cached separately.
        treeLeaf = LeafLoader.findLeafByPath(name);
        if (treeLeaf != null) {
            nameLeaves.put(name,treeLeaf);
        }
        return treeLeaf;
    }

    public TreeLeaf findByClass(Class leafType) {
        TreeLeaf treeLeaf = classLeaves.get(leafType);
        if (treeLeaf != null) {
            return treeLeaf;
        }
        treeLeaf = LeafLoader.findLeaf(leafType);
        if (treeLeaf != null) {
            classLeaves.put(leafType,treeLeaf);
        }

        return treeLeaf;
    }


}
