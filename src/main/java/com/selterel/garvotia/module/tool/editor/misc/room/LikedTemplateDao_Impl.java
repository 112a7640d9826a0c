/*
 * Runs the liked-template operations against Room: the constructor builds three statement adapters
 * once, and these bind an entity into INSERT, DELETE and UPDATE statements, while query reads one
 * row back by ttid. Insert and update share bindRow, which fills placeholders 1 to 4 in column
 * order; update then binds the ttid again as placeholder 5 for its WHERE clause. The template
 * column holds the string that __templateConverter makes from the VidTemplate, and reads turn it
 * back. Each write runs in its own transaction, and no call may run inside a suspending Room
 * transaction.
 */
package com.selterel.garvotia.module.tool.editor.misc.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlavia.mobile.tools.service.template.VidTemplate;

import java.util.Collections;
import java.util.List;

/**
 * The implementation of LikedTemplateDao that Room's annotation processor generates (written by
 * hand: the build runs no annotation processor). The template column goes through
 * TemplateConverter.
 */
public final class LikedTemplateDao_Impl implements LikedTemplateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LikedTemplateEntity> __insertionAdapterOfLikedTemplateEntity;

  /**
   * One converter serves both directions: bindRow uses fromJson to turn the VidTemplate into the
   * stored string, and query uses toJson to turn that string back into a VidTemplate.
   */
  private final TemplateConverter __templateConverter = new TemplateConverter();

  private final EntityDeletionOrUpdateAdapter<LikedTemplateEntity> __deletionAdapterOfLikedTemplateEntity;

  private final EntityDeletionOrUpdateAdapter<LikedTemplateEntity> __updateAdapterOfLikedTemplateEntity;

  public LikedTemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT: an insert whose ttid is already in the table stops with a constraint error and
    // leaves the table unchanged.
    this.__insertionAdapterOfLikedTemplateEntity = new EntityInsertionAdapter<LikedTemplateEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `liked_template` (`ttid`,`template`,`publishtime`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikedTemplateEntity value) {
        bindRow(stmt, value);
      }
    };
    // Only the key is bound, so the entity's other fields play no part; a ttid that is not in the
    // table deletes nothing.
    this.__deletionAdapterOfLikedTemplateEntity = new EntityDeletionOrUpdateAdapter<LikedTemplateEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `liked_template` WHERE `ttid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikedTemplateEntity value) {
        stmt.bindString(1, value.getTtid());
      }
    };
    // Rewrites every column of the row whose ttid matches. Because the SET part writes the same
    // ttid back, the key never changes. An entity whose ttid is absent updates no row and inserts
    // nothing.
    this.__updateAdapterOfLikedTemplateEntity = new EntityDeletionOrUpdateAdapter<LikedTemplateEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `liked_template` SET `ttid` = ?,`template` = ?,`publishtime` = ?,`time` = ? WHERE `ttid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikedTemplateEntity value) {
        bindRow(stmt, value);
        // Placeholder 5 is the WHERE key. For example, updating ttid "a" with time 200 binds "a",
        // the template string, publishtime and 200 to placeholders 1 to 4, and "a" again to 5.
        stmt.bindString(5, value.getTtid());
      }
    };
  }

  /**
   * Binds in the column order of the INSERT and UPDATE column lists; reordering either query means
   * reordering these four calls.
   */
  private void bindRow(SupportSQLiteStatement stmt, LikedTemplateEntity value) {
    stmt.bindString(1, value.getTtid());
    stmt.bindString(2, __templateConverter.fromJson(value.getTemplate()));
    stmt.bindLong(3, value.getPublishtime());
    stmt.bindLong(4, value.getTime());
  }

  @Override
  public void insert(final LikedTemplateEntity entity) {
    // Writes run synchronously on the calling thread and must not be called from inside a
    // suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back, so the exception reaches the caller with nothing stored.
    try {
      __insertionAdapterOfLikedTemplateEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LikedTemplateEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLikedTemplateEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LikedTemplateEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLikedTemplateEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LikedTemplateEntity query(final String ttid) {
    final String _sql = "SELECT * FROM liked_template WHERE ttid = ?";
    // The statement comes from Room's shared pool and must go back through release, which the
    // finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null ttid is bound as SQL NULL; ttid = NULL matches no row in SQL, so the result is null.
    if (ttid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, ttid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if its column is missing, so a table without one of these columns fails
      // here instead of reading wrong values.
      final int _cursorIndexOfTtid = CursorUtil.getColumnIndexOrThrow(_cursor, "ttid");
      final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfPublishtime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishtime");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final LikedTemplateEntity _result;
      // ttid is the primary key, so at most one row comes back; no row gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpTtid = _cursor.getString(_cursorIndexOfTtid);
        final VidTemplate _tmpTemplate = __templateConverter.toJson(_cursor.getString(_cursorIndexOfTemplate));
        final long _tmpPublishtime = _cursor.getLong(_cursorIndexOfPublishtime);
        final long _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new LikedTemplateEntity(_tmpTtid, _tmpTemplate, _tmpPublishtime, _tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty, because this DAO creates its own TemplateConverter in a field, so the database has no
   * converter instance to supply for it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
