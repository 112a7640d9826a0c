/*
 * Holds the fixed facts about one table column: its position in the row, its Java type, whether it
 * belongs to the primary key, and its name. All fields are final.
 */
package com.dordeno.engine.component.vvc.vvcsdk.database;

/**
 * A column of a single-table DAO: its position in the row, Java type, key flag and name.
 */
public class Column {
    public final int index;
    public final Class<?> type;
    public final boolean primaryKey;
    public final String name;

    public Column(int index, Class<?> type, boolean primaryKey, String name) {
        this.index = index;
        this.type = type;
        this.primaryKey = primaryKey;
        this.name = name;
    }
}
