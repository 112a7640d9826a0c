/*
 * Holds one public, mutable branch name; toString wraps it as TreeBranch{name='...'}.
 */
package com.lorlavia.lib.annotation;

public class TreeBranch {
    public TreeBranch(String name) {
        this.name = name;
    }

    public String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TreeBranch{" +
                "name='" + name + '\'' +
                '}';
    }
}
