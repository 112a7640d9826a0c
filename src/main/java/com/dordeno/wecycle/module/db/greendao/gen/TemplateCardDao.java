/*
 * Maps TemplateCard objects to and from rows of the SQLite table TEMPLATE_CARD through greenDAO's
 * AbstractDao, with a nullable Long "_id" as the primary key. The static createTable and dropTable
 * methods manage the schema, and Properties names the 31 columns by ordinal 0 to 30. On writes,
 * bindValues copies entity fields into statement parameters, where each parameter index is the
 * column ordinal plus one. On reads, readEntity takes column offset plus ordinal from a cursor.
 * Column order must therefore match across the CREATE statement, Properties, both bindValues
 * overloads and both readEntity overloads, or values land in the wrong fields.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateCard;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "TEMPLATE_CARD".
 */
public class TemplateCardDao extends org.greenrobot.greendao.AbstractDao<TemplateCard, Long> {

    /**
     * The CREATE and DROP statements below spell the table name as a literal instead of using this
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "TEMPLATE_CARD";

    /**
     * Properties of entity TemplateCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The first argument is the column ordinal, which is also the cursor offset in readEntity;
         * the bind index is one higher. The true flag marks this as the primary key, stored in the
         * column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Object-typed properties such as this String map to nullable TEXT columns; a null field
         * is stored as SQL NULL and read back as null.
         */
        public final static Property Ttid = new Property(1, String.class, "ttid", false, "TTID");
        public final static Property Ver = new Property(2, String.class, "ver", false, "VER");
        public final static Property Tcid = new Property(3, String.class, "tcid", false, "TCID");
        public final static Property Subtcid = new Property(4, String.class, "subtcid", false, "SUBTCID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Intro = new Property(6, String.class, "intro", false, "INTRO");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property Previewurl = new Property(8, String.class, "previewurl", false, "PREVIEWURL");
        public final static Property Previewtype = new Property(9, String.class, "previewtype", false, "PREVIEWTYPE");
        public final static Property Mark = new Property(10, String.class, "mark", false, "MARK");
        public final static Property Appminver = new Property(11, String.class, "appminver", false, "APPMINVER");
        /**
         * Primitive-typed properties such as this int map to INTEGER NOT NULL columns and are
         * bound without a null check; for example, ordinal 12 is bound at index 13.
         */
        public final static Property Size = new Property(12, int.class, "size", false, "SIZE");
        public final static Property Scene = new Property(13, String.class, "scene", false, "SCENE");
        public final static Property Scenecode = new Property(14, String.class, "scenecode", false, "SCENECODE");
        public final static Property Authorid = new Property(15, String.class, "authorid", false, "AUTHORID");
        public final static Property Authorname = new Property(16, String.class, "authorname", false, "AUTHORNAME");
        public final static Property Publishtime = new Property(17, String.class, "publishtime", false, "PUBLISHTIME");
        public final static Property Downcount = new Property(18, int.class, "downcount", false, "DOWNCOUNT");
        public final static Property Points = new Property(19, int.class, "points", false, "POINTS");
        public final static Property Downurl = new Property(20, String.class, "downurl", false, "DOWNURL");
        public final static Property Mission = new Property(21, String.class, "mission", false, "MISSION");
        public final static Property Mresult = new Property(22, String.class, "mresult", false, "MRESULT");
        public final static Property Duration = new Property(23, String.class, "duration", false, "DURATION");
        /**
         * The only primitive long column; it is bound with bindLong and read with getLong, so the
         * full 64-bit range is kept rather than narrowed through getInt.
         */
        public final static Property Updatetime = new Property(24, long.class, "updatetime", false, "UPDATETIME");
        public final static Property Country = new Property(25, String.class, "country", false, "COUNTRY");
        public final static Property Lang = new Property(26, String.class, "lang", false, "LANG");
        public final static Property State = new Property(27, int.class, "state", false, "STATE");
        public final static Property Orderno = new Property(28, int.class, "orderno", false, "ORDERNO");
        public final static Property Event = new Property(29, String.class, "event", false, "EVENT");
        /**
         * The Java name is camelCase while the column is BUSINESS_TYPE, so queries should
         * reference this Property rather than a hand-written column string.
         */
        public final static Property BusinessType = new Property(30, int.class, "businessType", false, "BUSINESS_TYPE");
    }


    /**
     * Builds a DAO from configuration alone, without a session.
     */
    public TemplateCardDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument constructor, but also attaches the DAO to the given DaoSession.
     */
    public TemplateCardDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes a no-op on a database that already has the
        // table; with false SQLite raises an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in ordinal order 0 to 30, with NOT NULL exactly on the primitive-typed
        // fields. Because "_id" is INTEGER PRIMARY KEY, SQLite treats it as the rowid and assigns
        // a value when the inserted id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_CARD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TTID\" TEXT," + // 1: ttid
                "\"VER\" TEXT," + // 2: ver
                "\"TCID\" TEXT," + // 3: tcid
                "\"SUBTCID\" TEXT," + // 4: subtcid
                "\"TITLE\" TEXT," + // 5: title
                "\"INTRO\" TEXT," + // 6: intro
                "\"ICON\" TEXT," + // 7: icon
                "\"PREVIEWURL\" TEXT," + // 8: previewurl
                "\"PREVIEWTYPE\" TEXT," + // 9: previewtype
                "\"MARK\" TEXT," + // 10: mark
                "\"APPMINVER\" TEXT," + // 11: appminver
                "\"SIZE\" INTEGER NOT NULL ," + // 12: size
                "\"SCENE\" TEXT," + // 13: scene
                "\"SCENECODE\" TEXT," + // 14: scenecode
                "\"AUTHORID\" TEXT," + // 15: authorid
                "\"AUTHORNAME\" TEXT," + // 16: authorname
                "\"PUBLISHTIME\" TEXT," + // 17: publishtime
                "\"DOWNCOUNT\" INTEGER NOT NULL ," + // 18: downcount
                "\"POINTS\" INTEGER NOT NULL ," + // 19: points
                "\"DOWNURL\" TEXT," + // 20: downurl
                "\"MISSION\" TEXT," + // 21: mission
                "\"MRESULT\" TEXT," + // 22: mresult
                "\"DURATION\" TEXT," + // 23: duration
                "\"UPDATETIME\" INTEGER NOT NULL ," + // 24: updatetime
                "\"COUNTRY\" TEXT," + // 25: country
                "\"LANG\" TEXT," + // 26: lang
                "\"STATE\" INTEGER NOT NULL ," + // 27: state
                "\"ORDERNO\" INTEGER NOT NULL ," + // 28: orderno
                "\"EVENT\" TEXT," + // 29: event
                "\"BUSINESS_TYPE\" INTEGER NOT NULL );"); // 30: businessType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table does not fail; without it SQLite
        // reports an error for an absent table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_CARD\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement whose 31 placeholders follow the column order; this overload
     * takes the Android SQLiteStatement directly.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateCard entity) {
        // Statements are reused across entities, and null fields below are skipped rather than
        // bound. Without clearing, a skipped slot would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, hence NULL, so an insert lets SQLite pick the
        // rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(2, ttid);
        }
 
        String ver = entity.getVer();
        if (ver != null) {
            stmt.bindString(3, ver);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(4, tcid);
        }
 
        String subtcid = entity.getSubtcid();
        if (subtcid != null) {
            stmt.bindString(5, subtcid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(9, previewurl);
        }
 
        String previewtype = entity.getPreviewtype();
        if (previewtype != null) {
            stmt.bindString(10, previewtype);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(11, mark);
        }
 
        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(12, appminver);
        }
        // size has ordinal 12 and so goes to index 13; primitives are always bound, so 0 is stored
        // rather than NULL.
        stmt.bindLong(13, entity.getSize());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(14, scene);
        }
 
        String scenecode = entity.getScenecode();
        if (scenecode != null) {
            stmt.bindString(15, scenecode);
        }
 
        String authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindString(16, authorid);
        }
 
        String authorname = entity.getAuthorname();
        if (authorname != null) {
            stmt.bindString(17, authorname);
        }
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(18, publishtime);
        }
        // downcount and points are ordinals 18 and 19, bound at indexes 19 and 20 with no null
        // check.
        stmt.bindLong(19, entity.getDowncount());
        stmt.bindLong(20, entity.getPoints());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(21, downurl);
        }
 
        String mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(22, mission);
        }
 
        String mresult = entity.getMresult();
        if (mresult != null) {
            stmt.bindString(23, mresult);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(24, duration);
        }
        // updatetime is bound as a long at index 25, matching ordinal 24.
        stmt.bindLong(25, entity.getUpdatetime());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(26, country);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(27, lang);
        }
        // state and orderno are ordinals 27 and 28, bound at 28 and 29.
        stmt.bindLong(28, entity.getState());
        stmt.bindLong(29, entity.getOrderno());
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(30, event);
        }
        // businessType is the last column, ordinal 30, so the statement needs exactly 31
        // placeholders; adding a column means extending both bindValues overloads.
        stmt.bindLong(31, entity.getBusinessType());
    }

    /**
     * Mirror of the SQLiteStatement overload for greenDAO's DatabaseStatement wrapper; any change
     * to field order or null handling must be made identically in both.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateCard entity) {
        // Cleared for the same reason as above: skipped null fields must end up NULL, not left
        // over from the last bind.
        stmt.clearBindings();

        // A null id again leaves the key unbound so the database assigns it on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(2, ttid);
        }
 
        String ver = entity.getVer();
        if (ver != null) {
            stmt.bindString(3, ver);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(4, tcid);
        }
 
        String subtcid = entity.getSubtcid();
        if (subtcid != null) {
            stmt.bindString(5, subtcid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(7, intro);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(9, previewurl);
        }
 
        String previewtype = entity.getPreviewtype();
        if (previewtype != null) {
            stmt.bindString(10, previewtype);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(11, mark);
        }
 
        String appminver = entity.getAppminver();
        if (appminver != null) {
            stmt.bindString(12, appminver);
        }
        // Primitive fields bind their Java default of 0 when unset, satisfying the NOT NULL
        // constraint.
        stmt.bindLong(13, entity.getSize());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(14, scene);
        }
 
        String scenecode = entity.getScenecode();
        if (scenecode != null) {
            stmt.bindString(15, scenecode);
        }
 
        String authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindString(16, authorid);
        }
 
        String authorname = entity.getAuthorname();
        if (authorname != null) {
            stmt.bindString(17, authorname);
        }
 
        String publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindString(18, publishtime);
        }
        stmt.bindLong(19, entity.getDowncount());
        stmt.bindLong(20, entity.getPoints());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(21, downurl);
        }
 
        String mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(22, mission);
        }
 
        String mresult = entity.getMresult();
        if (mresult != null) {
            stmt.bindString(23, mresult);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(24, duration);
        }
        // updatetime is kept as a 64-bit long here too.
        stmt.bindLong(25, entity.getUpdatetime());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(26, country);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(27, lang);
        }
        stmt.bindLong(28, entity.getState());
        stmt.bindLong(29, entity.getOrderno());
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(30, event);
        }
        // Index 31 closes the mapping; it must line up with readEntity reading offset + 30.
        stmt.bindLong(31, entity.getBusinessType());
    }

    /**
     * offset is the cursor column where this entity's columns start, so the columns can follow
     * other columns in a joined row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, and otherwise the long at the entity's first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new TemplateCard whose constructor arguments follow the column order. For example,
     * with offset 5 the title, ordinal 5, is read from cursor column 10.
     */
    @Override
    public TemplateCard readEntity(Cursor cursor, int offset) {
        // String and Long columns are checked with isNull and become null; primitive columns are
        // NOT NULL in the schema, so they are read directly.
        TemplateCard entity = new TemplateCard(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ttid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ver
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tcid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subtcid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intro
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // previewurl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // previewtype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mark
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // appminver
            cursor.getInt(offset + 12), // size
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // scene
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // scenecode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // authorid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // authorname
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // publishtime
            cursor.getInt(offset + 18), // downcount
            cursor.getInt(offset + 19), // points
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // downurl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mission
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mresult
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // duration
            cursor.getLong(offset + 24), // updatetime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // country
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // lang
            cursor.getInt(offset + 27), // state
            cursor.getInt(offset + 28), // orderno
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // event
            cursor.getInt(offset + 30) // businessType
        );
        // The entity is fully populated from the current cursor row; the cursor position is not
        // moved.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the cursor row instead of creating one.
     * It uses the same ordinals as the constructing variant, so the two must be kept in step.
     */
    @Override
    public void readEntity(Cursor cursor, TemplateCard entity, int offset) {
        // Setting id from the row means a refreshed instance takes the database key, even if it
        // held a different id before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTtid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTcid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtcid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntro(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPreviewurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPreviewtype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAppminver(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Primitive setters take the raw column value with no null mapping, as in the constructor
        // variant.
        entity.setSize(cursor.getInt(offset + 12));
        entity.setScene(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setScenecode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAuthorid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAuthorname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPublishtime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDowncount(cursor.getInt(offset + 18));
        entity.setPoints(cursor.getInt(offset + 19));
        entity.setDownurl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMission(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMresult(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDuration(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // updatetime is read with getLong, consistent with how it is bound.
        entity.setUpdatetime(cursor.getLong(offset + 24));
        entity.setCountry(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLang(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setState(cursor.getInt(offset + 27));
        entity.setOrderno(cursor.getInt(offset + 28));
        entity.setEvent(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // The last column, businessType, is at offset + 30, so an entity spans 31 consecutive
        // cursor columns.
        entity.setBusinessType(cursor.getInt(offset + 30));
     }
    
    /**
     * Called after an insert with the new rowid. Because "_id" is the rowid alias, storing it in
     * the entity keeps the object's key equal to the row's key for later updates and deletes.
     */
    @Override
    public final Long updateKeyAfterInsert(TemplateCard entity, long rowId) {
        entity.setId(rowId);
        // Returns the same value boxed as Long, which AbstractDao uses as the entity's key.
        return rowId;
    }
    
    /**
     * Tolerates a null entity by returning null, so callers can ask for a key without checking
     * first.
     */
    @Override
    public Long getKey(TemplateCard entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when an id has been set, for example after updateKeyAfterInsert. The entity must
     * be non-null, since getId is called unconditionally.
     */
    @Override
    public boolean hasKey(TemplateCard entity) {
        return entity.getId() != null;
    }

    /**
     * Always returns true, reporting that instances of this entity can be updated in place, which
     * the three-argument readEntity and updateKeyAfterInsert rely on through their setters.
     */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
