/*
 * Maps Clip objects to and from the CLIP table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. bindValues copies entity fields into an insert or update statement
 * by position, readEntity and readKey copy a cursor row back, and updateKeyAfterInsert stores the
 * new row id on the entity. The Properties ordinals, the statement bind indexes and the cursor
 * offsets all describe the same column order and must change together.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.Clip;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLIP": a media file used in projects, with the place and time it was taken.
 */
public class ClipDao extends AbstractDao<Clip, Long> {

    /**
     * The table name used in the SQL below.
     */
    public static final String TABLENAME = "CLIP";

    /**
     * Properties of entity Clip, mapping its fields to column names.
     */
    public static class Properties {
        /**
         * A Property's ordinal is its column position. Binding uses ordinal + 1, so Time, at
         * ordinal 8, binds at index 9, while reading uses offset + ordinal. The "_id" column name
         * follows the Android cursor convention.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Url = new Property(1, String.class, "url", false, "URL");
        public static final Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public static final Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public static final Property Poi = new Property(4, String.class, "poi", false, "POI");
        public static final Property City = new Property(5, String.class, "city", false, "CITY");
        public static final Property Province = new Property(6, String.class, "province", false, "PROVINCE");
        public static final Property Country = new Property(7, String.class, "country", false, "COUNTRY");
        public static final Property Time = new Property(8, long.class, "time", false, "TIME");
    }

    public ClipDao(DaoConfig config) {
        super(config);
    }

    public ClipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, a second create is a no-op instead of an SQLite "table already
        // exists" error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns behind primitive fields are NOT NULL, and String columns accept NULL. Because of
        // AUTOINCREMENT, SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"CLIP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"LATITUDE\" REAL NOT NULL," + // 2: latitude
                "\"LONGITUDE\" REAL NOT NULL," + // 3: longitude
                "\"POI\" TEXT," + // 4: poi
                "\"CITY\" TEXT," + // 5: city
                "\"PROVINCE\" TEXT," + // 6: province
                "\"COUNTRY\" TEXT," + // 7: country
                "\"TIME\" INTEGER NOT NULL);"); // 8: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists unset, dropping a table that is absent raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Clip entity) {
        // Statements are reused, and null fields are skipped rather than bound. Without this
        // clear, a Clip with a null url inserted after one with url "a" would be stored with "a";
        // after the clear, the skipped index stays NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving the id unbound writes NULL into _id, so SQLite assigns the next row id, which
        // updateKeyAfterInsert then reads back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        // Latitude, longitude and time are primitives, so they are always bound, keeping the NOT
        // NULL columns filled.
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        String poi = entity.getPoi();
        if (poi != null) {
            stmt.bindString(5, poi);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(7, province);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }
        stmt.bindLong(9, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Clip entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        String poi = entity.getPoi();
        if (poi != null) {
            stmt.bindString(5, poi);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(7, province);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(8, country);
        }
        stmt.bindLong(9, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the Clip columns start partway through a wider row, for example when
        // other columns come first. For a plain query it is 0, and the key is then read from
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Clip readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so they come back as null. NOT NULL columns are
        // read directly, because the schema guarantees a value is there.
        Clip entity = new Clip( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.getDouble(offset + 2), // latitude
                cursor.getDouble(offset + 3), // longitude
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // poi
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // city
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // province
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // country
                cursor.getLong(offset + 8) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Clip entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setPoi(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProvince(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountry(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Clip entity, long rowId) {
        // Writes the new row id back into the entity, so that later updates or deletes through
        // this DAO find the row, and returns the same id as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Clip entity) {
        // Returns null for a null entity or for one whose id is still unset.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Clip entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null Clip.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao change existing Clip instances in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
}
