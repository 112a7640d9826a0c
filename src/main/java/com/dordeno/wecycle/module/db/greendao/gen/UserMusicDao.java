/*
 * Maps UserMusic entities to USER_MUSIC, a table with eight columns: a long key, three nullable
 * text fields for name, author and cover url, a non-null author id and audio type, and nullable
 * local and remote path text. createTable declares the columns in the same order as the Properties
 * ordinals. bindValues writes property n to statement slot n + 1, and the readEntity methods read
 * property n from cursor position offset + n. The id is a primitive long, so it is always bound
 * and never read as null. To add a column, update Properties, the CREATE statement, both
 * bindValues overloads and both readEntity methods at one index.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.UserMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_MUSIC": a music track of the user.
 */
public class UserMusicDao extends AbstractDao<UserMusic, Long> {

    public static final String TABLENAME = "USER_MUSIC";

    /**
     * Properties of entity UserMusic, mapping its fields to column names.
     */
    public static class Properties {
        /**
         * long.class, not Long, so the id can never be null; this is why readKey skips the isNull
         * check and hasKey always answers true.
         */
        public static final Property Id = new Property(0, long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        /**
         * Primitive long matching the AUTHOR_ID INTEGER NOT NULL column; an unset value is stored
         * as 0.
         */
        public static final Property AuthorId = new Property(3, long.class, "authorId", false, "AUTHOR_ID");
        /**
         * Primitive int matching AUDIO_TYPE INTEGER NOT NULL.
         */
        public static final Property AudioType = new Property(4, int.class, "audioType", false, "AUDIO_TYPE");
        public static final Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        public static final Property LocalPath = new Property(6, String.class, "localPath", false, "LOCAL_PATH");
        public static final Property RemotePath = new Property(7, String.class, "remotePath", false, "REMOTE_PATH");
    }

    public UserMusicDao(DaoConfig config) {
        super(config);
    }

    public UserMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_MUSIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"AUTHOR_ID\" INTEGER NOT NULL," + // 3: authorId
                "\"AUDIO_TYPE\" INTEGER NOT NULL," + // 4: audioType
                "\"COVER_URL\" TEXT," + // 5: coverUrl
                "\"LOCAL_PATH\" TEXT," + // 6: localPath
                "\"REMOTE_PATH\" TEXT);"); // 7: remotePath
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMusic entity) {
        // Clearing matters because only non-null strings are bound. A null name leaves slot 2
        // unbound and therefore NULL, instead of carrying over the previous entity's name.
        stmt.clearBindings();
        // Slot 1 is property ordinal 0; each later slot is its property ordinal plus one.
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        // Primitive fields are bound unconditionally, which satisfies the NOT NULL constraints on
        // these two columns.
        stmt.bindLong(4, entity.getAuthorId());
        stmt.bindLong(5, entity.getAudioType());
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
        String remotePath = entity.getRemotePath();
        if (remotePath != null) {
            stmt.bindString(8, remotePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMusic entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        stmt.bindLong(4, entity.getAuthorId());
        stmt.bindLong(5, entity.getAudioType());
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
        String remotePath = entity.getRemotePath();
        if (remotePath != null) {
            stmt.bindString(8, remotePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because the column is declared NOT NULL and maps to a primitive.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserMusic readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order. For
        // example, with offset 3 the name comes from cursor column 4 and the remote path from
        // column 10.
        UserMusic entity = new UserMusic( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
                cursor.getLong(offset + 3), // authorId
                cursor.getInt(offset + 4), // audioType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localPath
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // remotePath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMusic entity, int offset) {
        // Refills an existing object in place, field by field, using the same offsets as the
        // constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthorId(cursor.getLong(offset + 3));
        entity.setAudioType(cursor.getInt(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemotePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserMusic entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMusic entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMusic entity) {
        // The id is a primitive, so every entity counts as keyed, including one never inserted
        // whose id is 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
