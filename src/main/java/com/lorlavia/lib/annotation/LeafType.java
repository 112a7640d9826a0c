/*
 * The three kinds of leaf that LeafAnnotation and TreeLeaf record.
 */
package com.lorlavia.lib.annotation;

public enum LeafType {
    SERVICE, FRAGMENT, ACTIVITY
}
