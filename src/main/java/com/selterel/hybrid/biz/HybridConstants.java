/*
 * Shared constant holder with a single integer default of 1.
 */
package com.selterel.hybrid.biz;

public class HybridConstants {
    public static final int DEFAULT_VALUE = 1;
}
