/*
 * Sort direction for Dao.queryEvents; ties go by ascending id.
 */
package com.garrato.analysis.mobile.ub.db.dao;

/**
 * Order of stored events by creation time.
 */
public enum Order {
    ASC, DESC
}
