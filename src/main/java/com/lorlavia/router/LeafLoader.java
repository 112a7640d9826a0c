/*
 * Builds the name of a generated holder class, loads it by reflection, instantiates it and returns
 * the TreeLeaf it holds. Any lookup failure is printed and yields null.
 */
package com.lorlavia.router;

import com.lorlavia.lib.annotation.LeafHolder;
import com.lorlavia.lib.annotation.TreeLeaf;

public class LeafLoader {
    /**
     * Example: class a.b.Foo gives "Leaf_a_b_Foo", and a nested class keeps its dotted canonical
     * form, so a.b.Outer.Inner gives "Leaf_a_b_Outer_Inner".
     */
    public static String getLeafName(Class leafType) {
        return "Leaf_" + leafType.getCanonicalName().replaceAll("\\.", "_");
    }

    /**
     * Each slash becomes an underscore, so "/home/main" gives "Leaf__home_main".
     */
    public static String getLeafNameFromPath(String path) {
        return "Leaf_" + path.replaceAll("/", "_");
    }

    public static TreeLeaf findLeaf(Class leafType) {
        String leafPkg = getAptPackage();
        String name = leafPkg + "." + getLeafName(leafType);
        TreeLeaf leaf = null;
        try {
            Class leafClass = Class.forName(name);
            // A class that is found but is not a LeafHolder throws ClassCastException, which is
            // not caught here.
            LeafHolder leafHolder = (LeafHolder) leafClass.newInstance();
            leaf = leafHolder.getLeaf();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return leaf;
    }

    public static TreeLeaf findLeafByPath(String path) {
        String leafPkg = getAptPackage();
        String name = leafPkg + "." + getLeafNameFromPath(path);
        TreeLeaf leaf = null;
        try {
            Class leafClass = Class.forName(name);
            LeafHolder leafHolder = (LeafHolder) leafClass.newInstance();
            leaf = leafHolder.getLeaf();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return leaf;
    }

    /**
     * Returns the package that every generated holder class name is prefixed with.
     */
    public static String getAptPackage() {
        return "com.lorlavia.component.apt";
    }
}
