/*
 * Maps TopMusic objects to the eight-column TOP_MUSIC table for greenDAO's AbstractDao. The table
 * has five optional TEXT fields (title, path, artist, lrcPath, coverUrl) and three NOT NULL
 * integers: the key, duration and date. Every column keeps the same position throughout: ordinal n
 * in Properties, bind index n+1 and cursor offset+n. Because the key is a primitive long,
 * bindValues always binds it and hasKey has no null to test.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TopMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOP_MUSIC": a downloaded or recently used music track.
 */
public class TopMusicDao extends AbstractDao<TopMusic, Long> {

    public static final String TABLENAME = "TOP_MUSIC";

    /**
     * Properties of entity TopMusic, mapping its fields to column names.
     */
    public static class Properties {
        /**
         * Primitive long key mapped to "_id"; getKey boxes it, so the key is null only when the
         * entity passed in is null.
         */
        public static final Property Id = new Property(0, long.class, "id", true, "_id");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Path = new Property(2, String.class, "path", false, "PATH");
        public static final Property Artist = new Property(3, String.class, "artist", false, "ARTIST");
        public static final Property LrcPath = new Property(4, String.class, "lrcPath", false, "LRC_PATH");
        public static final Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        /**
         * Ordinal 6, bound at index 7 and read at offset+6; the column is NOT NULL, so a value is
         * always written.
         */
        public static final Property Duration = new Property(6, long.class, "duration", false, "DURATION");
        public static final Property Date = new Property(7, long.class, "date", false, "DATE");
    }

    public TopMusicDao(DaoConfig config) {
        super(config);
    }

    public TopMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, creating TOP_MUSIC a second time raises an SQL error; with true, the
        // statement is skipped.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOP_MUSIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"PATH\" TEXT," + // 2: path
                "\"ARTIST\" TEXT," + // 3: artist
                "\"LRC_PATH\" TEXT," + // 4: lrcPath
                "\"COVER_URL\" TEXT," + // 5: coverUrl
                "\"DURATION\" INTEGER NOT NULL," + // 6: duration
                "\"DATE\" INTEGER NOT NULL);"); // 7: date
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP_MUSIC\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement in column order. clearBindings runs first because the five text fields
     * are bound only when non-null, so a skipped index holds NULL rather than, say, the artist of
     * the TopMusic last bound to the same statement. id, duration and date are primitives and are
     * always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TopMusic entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(4, artist);
        }
        String lrcPath = entity.getLrcPath();
        if (lrcPath != null) {
            stmt.bindString(5, lrcPath);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getDate());
    }

    /**
     * Identical binding for a raw SQLiteStatement; change the two overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TopMusic entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(4, artist);
        }
        String lrcPath = entity.getLrcPath();
        if (lrcPath != null) {
            stmt.bindString(5, lrcPath);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Creates a TopMusic from the row at offset. The long columns 0, 6 and 7 are read directly,
     * and the text columns 1 to 5 go through isNull so NULL stays null. With offset 0, coverUrl
     * comes from column 5 and date from column 7.
     */
    @Override
    public TopMusic readEntity(Cursor cursor, int offset) {
        TopMusic entity = new TopMusic( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artist
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lrcPath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverUrl
                cursor.getLong(offset + 6), // duration
                cursor.getLong(offset + 7) // date
        );
        return entity;
    }

    /**
     * Overwrites all eight fields of an existing TopMusic using the same column positions as the
     * constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, TopMusic entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtist(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLrcPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setDate(cursor.getLong(offset + 7));
    }

    /**
     * Copies the inserted row's rowid into id (for example 21), so the object holds the key SQLite
     * actually stored.
     */
    @Override
    protected final Long updateKeyAfterInsert(TopMusic entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TopMusic entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Always true: with a primitive id, every TopMusic has some key value, even 0, so presence is
     * never tested.
     */
    @Override
    public boolean hasKey(TopMusic entity) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
