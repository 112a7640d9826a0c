/*
 * Runs the three index operations against the database passed in. insert and delete each wrap a
 * prepared-statement adapter in a transaction. query binds path into a pooled statement, reads at
 * most one row through a cursor, and builds the entity from its three columns.
 */
package com.dordeno.vivashow.moudle_saver.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The implementation of InsFileDao that Room's annotation processor generates (written by hand:
 * the build runs no annotation processor).
 */
public final class InsFileDao_Impl implements InsFileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InsFilePathEntity> __insertionAdapterOfInsFilePathEntity;

  private final EntityDeletionOrUpdateAdapter<InsFilePathEntity> __deletionAdapterOfInsFilePathEntity;

  public InsFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInsFilePathEntity = new EntityInsertionAdapter<InsFilePathEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns id 0 into NULL, so SQLite picks the next id. An entity with id 0 adds
        // a new row, while one with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `ins_file_path` (`id`,`url`,`path`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsFilePathEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUrl());
        stmt.bindString(3, value.getPath());
      }
    };
    this.__deletionAdapterOfInsFilePathEntity = new EntityDeletionOrUpdateAdapter<InsFilePathEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows match by id alone, and url and path are not compared. An entity still carrying id 0
        // matches no row the database numbered, since AUTOINCREMENT ids start at 1.
        return "DELETE FROM `ins_file_path` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsFilePathEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final InsFilePathEntity insFile) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInsFilePathEntity.insert(insFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final InsFilePathEntity insFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInsFilePathEntity.handle(insFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public InsFilePathEntity query(final String path) {
    final String _sql = "SELECT * FROM ins_file_path WHERE path = ? LIMIT 1";
    // acquire takes a statement with one argument slot from Room's pool. The release in finally
    // returns it even when reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, path);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, and the lookup throws if a column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      // moveToFirst is false on an empty result, which gives null.
      if (_cursor.moveToFirst()) {
        return new InsFilePathEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUrl),
            _cursor.getString(_cursorIndexOfPath));
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
