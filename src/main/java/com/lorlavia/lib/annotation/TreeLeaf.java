/*
 * Runtime record of one leaf: its LeafType, an api class, an impl class, a scheme string and its
 * TreeBranch. Every field is public and mutable, so the getters and toString return whatever was
 * last assigned, and nothing is checked for null.
 */
package com.lorlavia.lib.annotation;

public class TreeLeaf {
    /**
     * Argument names differ from the fields: className is stored as api and typeClassName as impl.
     */
    public TreeLeaf(LeafType leafType, Class className, Class typeClassName, String scheme, TreeBranch branch) {
        this.leafType = leafType;
        this.api = className;
        this.impl = typeClassName;
        this.scheme = scheme;
        this.branch = branch;
    }

    public LeafType leafType;
    public Class api;
    public Class impl;
    public String scheme;
    public TreeBranch branch;

    public Class getApi() {
        return api;
    }

    public TreeBranch getBranch() {
        return branch;
    }

    public Class getImpl() {
        return impl;
    }

    public String getScheme() {
        return scheme;
    }

    public LeafType getLeafType() {
        return leafType;
    }

    @Override
    public String toString() {
        return "TreeLeaf{" +
                "type=" + leafType +
                ", api=" + api +
                ", impl=" + impl +
                ", scheme='" + scheme + '\'' +
                ", branch=" + branch +
                '}';
    }
}
