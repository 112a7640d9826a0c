/*
 * Maps TemplateNetCache objects to rows of the SQLite table TEMPLATE_NET_CACHE through greenDAO's
 * AbstractDao, keyed by the nullable Long dbId held in the _id column. Properties, createTable,
 * both bindValues methods, readKey and both readEntity methods describe the same 63 columns in one
 * shared order: column n has ordinal n, bind index n + 1 and cursor position offset + n. On
 * insert, bindValues fills a statement and updateKeyAfterInsert receives the new row id. On load,
 * readKey and readEntity rebuild the key and the object from a cursor row.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dordeno.wecycle.module.db.entity.TemplateNetCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic arguments fix the entity type and the key type. Long matches dbId, the only property
 * flagged as primary key in Properties, so key-based loads and deletes in the base class take a
 * dbId value.
 */
public class TemplateNetCacheDao extends AbstractDao<TemplateNetCache, Long> {

    /**
     * Table name for queries built from this DAO. It must stay identical to the quoted name
     * written out in createTable and dropTable, which do not read this constant.
     */
    public static final String TABLENAME = "TEMPLATE_NET_CACHE";

    /** Properties of entity TemplateNetCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the cursor offset readEntity uses, so inserting or
         * reordering an entry here means renumbering createTable, both bindValues methods and both
         * readEntity methods together. Only this first entry is marked as primary key. It maps to
         * _id, which createTable declares INTEGER PRIMARY KEY, so SQLite treats it as the row id.
         */
        public final static Property dbId = new Property(0, Long.class, "dbId", true, "_id");
        /**
         * String properties map to TEXT columns without NOT NULL. A null field is stored as SQL
         * NULL and comes back as null through the isNull checks in readEntity.
         */
        public final static Property biz = new Property(1, String.class, "biz", false, "BIZ");
        /**
         * Declared as primitive long, unlike the boxed dbId, so it cannot be null. bindValues
         * always binds it, createTable gives its column NOT NULL, and reads use getLong so values
         * beyond the int range are kept.
         */
        public final static Property ttidLong = new Property(2, long.class, "ttidLong", false, "TTID_LONG");
        public final static Property appmaxcode = new Property(3, String.class, "appmaxcode", false, "APPMAXCODE");
        public final static Property appmincode = new Property(4, String.class, "appmincode", false, "APPMINCODE");
        /**
         * Primitive int properties such as this one map to INTEGER NOT NULL columns. Because SQL
         * NULL cannot occur there, readEntity reads them with getInt and no isNull check.
         */
        public final static Property aticId = new Property(5, int.class, "aticId", false, "ATIC_ID");
        public final static Property audioFlag = new Property(6, int.class, "audioFlag", false, "AUDIO_FLAG");
        public final static Property author = new Property(7, String.class, "author", false, "AUTHOR");
        public final static Property channel = new Property(8, String.class, "channel", false, "CHANNEL");
        public final static Property downcount = new Property(9, int.class, "downcount", false, "DOWNCOUNT");
        public final static Property downurl = new Property(10, String.class, "downurl", false, "DOWNURL");
        public final static Property duration = new Property(11, String.class, "duration", false, "DURATION");
        public final static Property event = new Property(12, String.class, "event", false, "EVENT");
        public final static Property eventchildno = new Property(13, int.class, "eventchildno", false, "EVENTCHILDNO");
        public final static Property eventno = new Property(14, int.class, "eventno", false, "EVENTNO");
        public final static Property extraInfo = new Property(15, String.class, "extraInfo", false, "EXTRA_INFO");
        public final static Property fileformat = new Property(16, String.class, "fileformat", false, "FILEFORMAT");
        public final static Property filename = new Property(17, String.class, "filename", false, "FILENAME");
        public final static Property filesize = new Property(18, int.class, "filesize", false, "FILESIZE");
        public final static Property height = new Property(19, int.class, "height", false, "HEIGHT");
        public final static Property hotflag = new Property(20, int.class, "hotflag", false, "HOTFLAG");
        public final static Property icon = new Property(21, String.class, "icon", false, "ICON");
        /**
         * Ordinal 22, column ID, is an ordinary int column separate from the primary key. getKey,
         * hasKey and updateKeyAfterInsert all work on dbId in _id, never on this value.
         */
        public final static Property id = new Property(22, int.class, "id", false, "ID");
        public final static Property infoMark = new Property(23, int.class, "infoMark", false, "INFO_MARK");
        public final static Property intro = new Property(24, String.class, "intro", false, "INTRO");
        public final static Property lang = new Property(25, String.class, "lang", false, "LANG");
        public final static Property likecount = new Property(26, int.class, "likecount", false, "LIKECOUNT");
        public final static Property newflag = new Property(27, int.class, "newflag", false, "NEWFLAG");
        public final static Property orderno = new Property(28, int.class, "orderno", false, "ORDERNO");
        public final static Property points = new Property(29, int.class, "points", false, "POINTS");
        public final static Property previewtype = new Property(30, int.class, "previewtype", false, "PREVIEWTYPE");
        public final static Property previewurl = new Property(31, String.class, "previewurl", false, "PREVIEWURL");
        /**
         * The second long-typed property besides ttidLong. bindValues and readEntity use bindLong
         * and getLong for it, so the full 64-bit value round-trips.
         */
        public final static Property publishtime = new Property(32, long.class, "publishtime", false, "PUBLISHTIME");
        public final static Property recommendflag = new Property(33, int.class, "recommendflag", false, "RECOMMENDFLAG");
        public final static Property scene = new Property(34, String.class, "scene", false, "SCENE");
        public final static Property sceneIcon = new Property(35, String.class, "sceneIcon", false, "SCENE_ICON");
        public final static Property scenecode = new Property(36, int.class, "scenecode", false, "SCENECODE");
        public final static Property showImg = new Property(37, String.class, "showImg", false, "SHOW_IMG");
        public final static Property subtype = new Property(38, String.class, "subtype", false, "SUBTYPE");
        public final static Property tcid = new Property(39, String.class, "tcid", false, "TCID");
        public final static Property templateExtend = new Property(40, String.class, "templateExtend", false, "TEMPLATE_EXTEND");
        public final static Property templateImgLength = new Property(41, int.class, "templateImgLength", false, "TEMPLATE_IMG_LENGTH");
        public final static Property templateTextLength = new Property(42, int.class, "templateTextLength", false, "TEMPLATE_TEXT_LENGTH");
        public final static Property templateCode = new Property(43, String.class, "templateCode", false, "TEMPLATE_CODE");
        public final static Property templateRule = new Property(44, String.class, "templateRule", false, "TEMPLATE_RULE");
        public final static Property title = new Property(45, String.class, "title", false, "TITLE");
        public final static Property titleFromTemplate = new Property(46, String.class, "titleFromTemplate", false, "TITLE_FROM_TEMPLATE");
        public final static Property ttid = new Property(47, String.class, "ttid", false, "TTID");
        public final static Property type = new Property(48, int.class, "type", false, "TYPE");
        public final static Property ver = new Property(49, int.class, "ver", false, "VER");
        public final static Property width = new Property(50, int.class, "width", false, "WIDTH");
        public final static Property eventFromTemplateInfo = new Property(51, String.class, "eventFromTemplateInfo", false, "EVENT_FROM_TEMPLATE_INFO");
        public final static Property extendFromTemplateInfoCountry = new Property(52, String.class, "extendFromTemplateInfoCountry", false, "EXTEND_FROM_TEMPLATE_INFO_COUNTRY");
        public final static Property creatorAddress = new Property(53, String.class, "creatorAddress", false, "CREATOR_ADDRESS");
        public final static Property creatorAvatarUrl = new Property(54, String.class, "creatorAvatarUrl", false, "CREATOR_AVATAR_URL");
        public final static Property creatorBirthday = new Property(55, String.class, "creatorBirthday", false, "CREATOR_BIRTHDAY");
        public final static Property creatorCountry = new Property(56, String.class, "creatorCountry", false, "CREATOR_COUNTRY");
        public final static Property creatorExtendInfo = new Property(57, String.class, "creatorExtendInfo", false, "CREATOR_EXTEND_INFO");
        public final static Property creatorGender = new Property(58, int.class, "creatorGender", false, "CREATOR_GENDER");
        public final static Property creatorId = new Property(59, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property creatorLanguage = new Property(60, String.class, "creatorLanguage", false, "CREATOR_LANGUAGE");
        public final static Property creatorName = new Property(61, String.class, "creatorName", false, "CREATOR_NAME");
        /**
         * Last entry, ordinal 62. The table therefore has 63 columns, and the highest statement
         * index in bindValues is 63.
         */
        public final static Property traceId = new Property(62, String.class, "traceId", false, "TRACE_ID");
    }


    /**
     * Builds a DAO without a session. The base class takes its table and column setup from the
     * DaoConfig, so the config has to belong to this DAO class.
     */
    public TemplateNetCacheDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also links the DAO to a DaoSession, passed straight to AbstractDao along with
     * the config.
     */
    public TemplateNetCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table changes nothing. With false, SQLite rejects the
        // statement when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the ordinal order of Properties. _id is INTEGER PRIMARY KEY without
        // NOT NULL, so inserting a null key lets SQLite assign the next row id. Primitive fields
        // get NOT NULL, while String fields stay nullable. Example: TTID_LONG is third, so it has
        // ordinal 2, bind index 3 and is read at offset + 2.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_NET_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: dbId
                "\"BIZ\" TEXT," + // 1: biz
                "\"TTID_LONG\" INTEGER NOT NULL ," + // 2: ttidLong
                "\"APPMAXCODE\" TEXT," + // 3: appmaxcode
                "\"APPMINCODE\" TEXT," + // 4: appmincode
                "\"ATIC_ID\" INTEGER NOT NULL ," + // 5: aticId
                "\"AUDIO_FLAG\" INTEGER NOT NULL ," + // 6: audioFlag
                "\"AUTHOR\" TEXT," + // 7: author
                "\"CHANNEL\" TEXT," + // 8: channel
                "\"DOWNCOUNT\" INTEGER NOT NULL ," + // 9: downcount
                "\"DOWNURL\" TEXT," + // 10: downurl
                "\"DURATION\" TEXT," + // 11: duration
                "\"EVENT\" TEXT," + // 12: event
                "\"EVENTCHILDNO\" INTEGER NOT NULL ," + // 13: eventchildno
                "\"EVENTNO\" INTEGER NOT NULL ," + // 14: eventno
                "\"EXTRA_INFO\" TEXT," + // 15: extraInfo
                "\"FILEFORMAT\" TEXT," + // 16: fileformat
                "\"FILENAME\" TEXT," + // 17: filename
                "\"FILESIZE\" INTEGER NOT NULL ," + // 18: filesize
                "\"HEIGHT\" INTEGER NOT NULL ," + // 19: height
                "\"HOTFLAG\" INTEGER NOT NULL ," + // 20: hotflag
                "\"ICON\" TEXT," + // 21: icon
                "\"ID\" INTEGER NOT NULL ," + // 22: id
                "\"INFO_MARK\" INTEGER NOT NULL ," + // 23: infoMark
                "\"INTRO\" TEXT," + // 24: intro
                "\"LANG\" TEXT," + // 25: lang
                "\"LIKECOUNT\" INTEGER NOT NULL ," + // 26: likecount
                "\"NEWFLAG\" INTEGER NOT NULL ," + // 27: newflag
                "\"ORDERNO\" INTEGER NOT NULL ," + // 28: orderno
                "\"POINTS\" INTEGER NOT NULL ," + // 29: points
                "\"PREVIEWTYPE\" INTEGER NOT NULL ," + // 30: previewtype
                "\"PREVIEWURL\" TEXT," + // 31: previewurl
                "\"PUBLISHTIME\" INTEGER NOT NULL ," + // 32: publishtime
                "\"RECOMMENDFLAG\" INTEGER NOT NULL ," + // 33: recommendflag
                "\"SCENE\" TEXT," + // 34: scene
                "\"SCENE_ICON\" TEXT," + // 35: sceneIcon
                "\"SCENECODE\" INTEGER NOT NULL ," + // 36: scenecode
                "\"SHOW_IMG\" TEXT," + // 37: showImg
                "\"SUBTYPE\" TEXT," + // 38: subtype
                "\"TCID\" TEXT," + // 39: tcid
                "\"TEMPLATE_EXTEND\" TEXT," + // 40: templateExtend
                "\"TEMPLATE_IMG_LENGTH\" INTEGER NOT NULL ," + // 41: templateImgLength
                "\"TEMPLATE_TEXT_LENGTH\" INTEGER NOT NULL ," + // 42: templateTextLength
                "\"TEMPLATE_CODE\" TEXT," + // 43: templateCode
                "\"TEMPLATE_RULE\" TEXT," + // 44: templateRule
                "\"TITLE\" TEXT," + // 45: title
                "\"TITLE_FROM_TEMPLATE\" TEXT," + // 46: titleFromTemplate
                "\"TTID\" TEXT," + // 47: ttid
                "\"TYPE\" INTEGER NOT NULL ," + // 48: type
                "\"VER\" INTEGER NOT NULL ," + // 49: ver
                "\"WIDTH\" INTEGER NOT NULL ," + // 50: width
                "\"EVENT_FROM_TEMPLATE_INFO\" TEXT," + // 51: eventFromTemplateInfo
                "\"EXTEND_FROM_TEMPLATE_INFO_COUNTRY\" TEXT," + // 52: extendFromTemplateInfoCountry
                "\"CREATOR_ADDRESS\" TEXT," + // 53: creatorAddress
                "\"CREATOR_AVATAR_URL\" TEXT," + // 54: creatorAvatarUrl
                "\"CREATOR_BIRTHDAY\" TEXT," + // 55: creatorBirthday
                "\"CREATOR_COUNTRY\" TEXT," + // 56: creatorCountry
                "\"CREATOR_EXTEND_INFO\" TEXT," + // 57: creatorExtendInfo
                "\"CREATOR_GENDER\" INTEGER NOT NULL ," + // 58: creatorGender
                "\"CREATOR_ID\" TEXT," + // 59: creatorId
                "\"CREATOR_LANGUAGE\" TEXT," + // 60: creatorLanguage
                "\"CREATOR_NAME\" TEXT," + // 61: creatorName
                "\"TRACE_ID\" TEXT);"); // 62: traceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: dropTable(db, true) produces DROP TABLE IF EXISTS "TEMPLATE_NET_CACHE", which
        // succeeds even when the table is absent. With false the same call fails in that case.
        // Either way all stored rows are gone once it succeeds.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_NET_CACHE\"";
        // Calling dropTable(db, true) followed by createTable(db, false) rebuilds an empty table
        // with the current column list.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared INSERT or UPDATE statement from the entity through greenDAO's
     * DatabaseStatement abstraction. The SQLiteStatement overload below repeats the same steps and
     * has to be changed in step with it. Each value goes to index ordinal + 1, because statement
     * parameters count from 1 while Properties ordinals start at 0.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateNetCache entity) {
        // Clearing first is what makes the skipped null branches below correct. Every parameter
        // not bound afterwards is NULL, rather than a value left over from the previous entity
        // when the same statement object is reused.
        stmt.clearBindings();
 
        // A null dbId leaves parameter 1 unbound, hence NULL. On insert, SQLite then picks a new
        // row id for the INTEGER PRIMARY KEY column, and updateKeyAfterInsert copies it back. A
        // non-null dbId is written as given, so the row id becomes the caller's value.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        // This is the nullable String pattern used for every TEXT column: bind only when non-null,
        // otherwise the cleared parameter stays NULL. An empty string is not null and is stored as
        // an empty TEXT value.
        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(2, biz);
        }
        // Primitive getters cannot return null, so NOT NULL columns such as TTID_LONG are bound
        // unconditionally with whatever the getter returns, including 0.
        stmt.bindLong(3, entity.getTtidLong());
 
        String appmaxcode = entity.getAppmaxcode();
        if (appmaxcode != null) {
            stmt.bindString(4, appmaxcode);
        }
 
        String appmincode = entity.getAppmincode();
        if (appmincode != null) {
            stmt.bindString(5, appmincode);
        }
        // bindLong widens the int getters to long, and SQLite stores the result in the INTEGER
        // column unchanged.
        stmt.bindLong(6, entity.getAticId());
        stmt.bindLong(7, entity.getAudioFlag());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(8, author);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(9, channel);
        }
        stmt.bindLong(10, entity.getDowncount());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(11, downurl);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(13, event);
        }
        stmt.bindLong(14, entity.getEventchildno());
        stmt.bindLong(15, entity.getEventno());
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(16, extraInfo);
        }
 
        String fileformat = entity.getFileformat();
        if (fileformat != null) {
            stmt.bindString(17, fileformat);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(18, filename);
        }
        stmt.bindLong(19, entity.getFilesize());
        stmt.bindLong(20, entity.getHeight());
        stmt.bindLong(21, entity.getHotflag());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(22, icon);
        }
        // Index 23 holds the int id column (ordinal 22), not the key, which is bound at index 1.
        stmt.bindLong(23, entity.getId());
        stmt.bindLong(24, entity.getInfoMark());
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(25, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(26, lang);
        }
        stmt.bindLong(27, entity.getLikecount());
        stmt.bindLong(28, entity.getNewflag());
        stmt.bindLong(29, entity.getOrderno());
        stmt.bindLong(30, entity.getPoints());
        stmt.bindLong(31, entity.getPreviewtype());
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(32, previewurl);
        }
        // publishtime is bound as a full long at index 33 (ordinal 32).
        stmt.bindLong(33, entity.getPublishtime());
        stmt.bindLong(34, entity.getRecommendflag());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(35, scene);
        }
 
        String sceneIcon = entity.getSceneIcon();
        if (sceneIcon != null) {
            stmt.bindString(36, sceneIcon);
        }
        stmt.bindLong(37, entity.getScenecode());
 
        String showImg = entity.getShowImg();
        if (showImg != null) {
            stmt.bindString(38, showImg);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(39, subtype);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(40, tcid);
        }
 
        String templateExtend = entity.getTemplateExtend();
        if (templateExtend != null) {
            stmt.bindString(41, templateExtend);
        }
        // The two int length columns at indexes 42 and 43 follow the possibly unbound
        // templateExtend at 41. Skipping an index is harmless because each bind call names its
        // index explicitly.
        stmt.bindLong(42, entity.getTemplateImgLength());
        stmt.bindLong(43, entity.getTemplateTextLength());
 
        String templateCode = entity.getTemplateCode();
        if (templateCode != null) {
            stmt.bindString(44, templateCode);
        }
 
        String templateRule = entity.getTemplateRule();
        if (templateRule != null) {
            stmt.bindString(45, templateRule);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(46, title);
        }
 
        String titleFromTemplate = entity.getTitleFromTemplate();
        if (titleFromTemplate != null) {
            stmt.bindString(47, titleFromTemplate);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(48, ttid);
        }
        stmt.bindLong(49, entity.getType());
        stmt.bindLong(50, entity.getVer());
        stmt.bindLong(51, entity.getWidth());
 
        String eventFromTemplateInfo = entity.getEventFromTemplateInfo();
        if (eventFromTemplateInfo != null) {
            stmt.bindString(52, eventFromTemplateInfo);
        }
 
        String extendFromTemplateInfoCountry = entity.getExtendFromTemplateInfoCountry();
        if (extendFromTemplateInfoCountry != null) {
            stmt.bindString(53, extendFromTemplateInfoCountry);
        }
 
        String creatorAddress = entity.getCreatorAddress();
        if (creatorAddress != null) {
            stmt.bindString(54, creatorAddress);
        }
 
        String creatorAvatarUrl = entity.getCreatorAvatarUrl();
        if (creatorAvatarUrl != null) {
            stmt.bindString(55, creatorAvatarUrl);
        }
 
        String creatorBirthday = entity.getCreatorBirthday();
        if (creatorBirthday != null) {
            stmt.bindString(56, creatorBirthday);
        }
 
        String creatorCountry = entity.getCreatorCountry();
        if (creatorCountry != null) {
            stmt.bindString(57, creatorCountry);
        }
 
        String creatorExtendInfo = entity.getCreatorExtendInfo();
        if (creatorExtendInfo != null) {
            stmt.bindString(58, creatorExtendInfo);
        }
        // Among the creator fields only this one is primitive, so it is always bound. The others
        // are nullable TEXT.
        stmt.bindLong(59, entity.getCreatorGender());
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(60, creatorId);
        }
 
        String creatorLanguage = entity.getCreatorLanguage();
        if (creatorLanguage != null) {
            stmt.bindString(61, creatorLanguage);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(62, creatorName);
        }
 
        // Highest index, 63, for ordinal 62. The prepared statement needs exactly 63 placeholders
        // for every index above to line up with its column.
        String traceId = entity.getTraceId();
        if (traceId != null) {
            stmt.bindString(63, traceId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement type. The
     * two bodies must stay identical index for index, or rows would be written differently
     * depending on which statement type is in use.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateNetCache entity) {
        // Clears first here too, so null Strings and a null dbId end up as SQL NULL in this
        // overload as well.
        stmt.clearBindings();
 
        // As in the other overload, leaving this unbound lets SQLite allocate the row id, which
        // updateKeyAfterInsert then writes back.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(2, biz);
        }
        stmt.bindLong(3, entity.getTtidLong());
 
        String appmaxcode = entity.getAppmaxcode();
        if (appmaxcode != null) {
            stmt.bindString(4, appmaxcode);
        }
 
        String appmincode = entity.getAppmincode();
        if (appmincode != null) {
            stmt.bindString(5, appmincode);
        }
        stmt.bindLong(6, entity.getAticId());
        stmt.bindLong(7, entity.getAudioFlag());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(8, author);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(9, channel);
        }
        stmt.bindLong(10, entity.getDowncount());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(11, downurl);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(13, event);
        }
        stmt.bindLong(14, entity.getEventchildno());
        stmt.bindLong(15, entity.getEventno());
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(16, extraInfo);
        }
 
        String fileformat = entity.getFileformat();
        if (fileformat != null) {
            stmt.bindString(17, fileformat);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(18, filename);
        }
        stmt.bindLong(19, entity.getFilesize());
        stmt.bindLong(20, entity.getHeight());
        stmt.bindLong(21, entity.getHotflag());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(22, icon);
        }
        // Index 23 is again the int id column; the key stays at index 1.
        stmt.bindLong(23, entity.getId());
        stmt.bindLong(24, entity.getInfoMark());
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(25, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(26, lang);
        }
        stmt.bindLong(27, entity.getLikecount());
        stmt.bindLong(28, entity.getNewflag());
        stmt.bindLong(29, entity.getOrderno());
        stmt.bindLong(30, entity.getPoints());
        stmt.bindLong(31, entity.getPreviewtype());
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(32, previewurl);
        }
        stmt.bindLong(33, entity.getPublishtime());
        stmt.bindLong(34, entity.getRecommendflag());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(35, scene);
        }
 
        String sceneIcon = entity.getSceneIcon();
        if (sceneIcon != null) {
            stmt.bindString(36, sceneIcon);
        }
        stmt.bindLong(37, entity.getScenecode());
 
        String showImg = entity.getShowImg();
        if (showImg != null) {
            stmt.bindString(38, showImg);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(39, subtype);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(40, tcid);
        }
 
        String templateExtend = entity.getTemplateExtend();
        if (templateExtend != null) {
            stmt.bindString(41, templateExtend);
        }
        stmt.bindLong(42, entity.getTemplateImgLength());
        stmt.bindLong(43, entity.getTemplateTextLength());
 
        String templateCode = entity.getTemplateCode();
        if (templateCode != null) {
            stmt.bindString(44, templateCode);
        }
 
        String templateRule = entity.getTemplateRule();
        if (templateRule != null) {
            stmt.bindString(45, templateRule);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(46, title);
        }
 
        String titleFromTemplate = entity.getTitleFromTemplate();
        if (titleFromTemplate != null) {
            stmt.bindString(47, titleFromTemplate);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(48, ttid);
        }
        stmt.bindLong(49, entity.getType());
        stmt.bindLong(50, entity.getVer());
        stmt.bindLong(51, entity.getWidth());
 
        String eventFromTemplateInfo = entity.getEventFromTemplateInfo();
        if (eventFromTemplateInfo != null) {
            stmt.bindString(52, eventFromTemplateInfo);
        }
 
        String extendFromTemplateInfoCountry = entity.getExtendFromTemplateInfoCountry();
        if (extendFromTemplateInfoCountry != null) {
            stmt.bindString(53, extendFromTemplateInfoCountry);
        }
 
        String creatorAddress = entity.getCreatorAddress();
        if (creatorAddress != null) {
            stmt.bindString(54, creatorAddress);
        }
 
        String creatorAvatarUrl = entity.getCreatorAvatarUrl();
        if (creatorAvatarUrl != null) {
            stmt.bindString(55, creatorAvatarUrl);
        }
 
        String creatorBirthday = entity.getCreatorBirthday();
        if (creatorBirthday != null) {
            stmt.bindString(56, creatorBirthday);
        }
 
        String creatorCountry = entity.getCreatorCountry();
        if (creatorCountry != null) {
            stmt.bindString(57, creatorCountry);
        }
 
        String creatorExtendInfo = entity.getCreatorExtendInfo();
        if (creatorExtendInfo != null) {
            stmt.bindString(58, creatorExtendInfo);
        }
        stmt.bindLong(59, entity.getCreatorGender());
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(60, creatorId);
        }
 
        String creatorLanguage = entity.getCreatorLanguage();
        if (creatorLanguage != null) {
            stmt.bindString(61, creatorLanguage);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(62, creatorName);
        }
 
        // Last binding in this overload: index 63 for traceId, matching the final step of the
        // other overload.
        String traceId = entity.getTraceId();
        if (traceId != null) {
            stmt.bindString(63, traceId);
        }
    }

    /**
     * Returns the primary key of the row the cursor is on. offset is the position of this entity's
     * first column in the result, and the key is that first column. A NULL _id yields null instead
     * of going through getLong.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads one row starting at cursor position offset. offset is nonzero when this entity's
     * columns follow other columns in the same result, as in joined queries. Example: with offset
     * 5, the key comes from column 5 and ttidLong from column 7.
     */
    @Override
    public TemplateNetCache readEntity(Cursor cursor, int offset) {
        // All 63 values go positionally to the entity constructor, so their order must match its
        // parameters as well as the column order. _id and TEXT columns pass through isNull so SQL
        // NULL becomes Java null, while NOT NULL primitive columns are read directly.
        TemplateNetCache entity = new TemplateNetCache(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // biz
            cursor.getLong(offset + 2), // ttidLong
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appmaxcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appmincode
            cursor.getInt(offset + 5), // aticId
            cursor.getInt(offset + 6), // audioFlag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // author
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // channel
            cursor.getInt(offset + 9), // downcount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // downurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // duration
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // event
            cursor.getInt(offset + 13), // eventchildno
            cursor.getInt(offset + 14), // eventno
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraInfo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fileformat
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // filename
            cursor.getInt(offset + 18), // filesize
            cursor.getInt(offset + 19), // height
            cursor.getInt(offset + 20), // hotflag
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // icon
            cursor.getInt(offset + 22), // id
            cursor.getInt(offset + 23), // infoMark
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // intro
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // lang
            cursor.getInt(offset + 26), // likecount
            cursor.getInt(offset + 27), // newflag
            cursor.getInt(offset + 28), // orderno
            cursor.getInt(offset + 29), // points
            cursor.getInt(offset + 30), // previewtype
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // previewurl
            cursor.getLong(offset + 32), // publishtime
            cursor.getInt(offset + 33), // recommendflag
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // scene
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // sceneIcon
            cursor.getInt(offset + 36), // scenecode
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // showImg
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // subtype
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // tcid
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // templateExtend
            cursor.getInt(offset + 41), // templateImgLength
            cursor.getInt(offset + 42), // templateTextLength
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // templateCode
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // templateRule
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // title
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // titleFromTemplate
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // ttid
            cursor.getInt(offset + 48), // type
            cursor.getInt(offset + 49), // ver
            cursor.getInt(offset + 50), // width
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // eventFromTemplateInfo
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // extendFromTemplateInfoCountry
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // creatorAddress
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // creatorAvatarUrl
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // creatorBirthday
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // creatorCountry
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // creatorExtendInfo
            cursor.getInt(offset + 58), // creatorGender
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // creatorId
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // creatorLanguage
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // creatorName
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62) // traceId
        );
        // Returns the freshly built object; nothing in this method registers it with a session.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, to refresh an object already held
     * in memory. It reads the same offsets as the constructor-based readEntity, so the two have to
     * be changed together.
     */
    @Override
    public void readEntity(Cursor cursor, TemplateNetCache entity, int offset) {
        // Writes dbId as well, so after a refresh the entity's key is whatever the row holds, or
        // null if _id is NULL.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBiz(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Primitive setters receive the raw getLong or getInt value. No isNull check is needed
        // because createTable declares these columns NOT NULL.
        entity.setTtidLong(cursor.getLong(offset + 2));
        entity.setAppmaxcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppmincode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAticId(cursor.getInt(offset + 5));
        entity.setAudioFlag(cursor.getInt(offset + 6));
        entity.setAuthor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChannel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDowncount(cursor.getInt(offset + 9));
        entity.setDownurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDuration(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEvent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEventchildno(cursor.getInt(offset + 13));
        entity.setEventno(cursor.getInt(offset + 14));
        entity.setExtraInfo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFileformat(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFilename(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFilesize(cursor.getInt(offset + 18));
        entity.setHeight(cursor.getInt(offset + 19));
        entity.setHotflag(cursor.getInt(offset + 20));
        entity.setIcon(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Sets the int id field from column offset + 22. This is not the key; the key was set from
        // offset + 0 above.
        entity.setId(cursor.getInt(offset + 22));
        entity.setInfoMark(cursor.getInt(offset + 23));
        entity.setIntro(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLang(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLikecount(cursor.getInt(offset + 26));
        entity.setNewflag(cursor.getInt(offset + 27));
        entity.setOrderno(cursor.getInt(offset + 28));
        entity.setPoints(cursor.getInt(offset + 29));
        entity.setPreviewtype(cursor.getInt(offset + 30));
        entity.setPreviewurl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPublishtime(cursor.getLong(offset + 32));
        entity.setRecommendflag(cursor.getInt(offset + 33));
        entity.setScene(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSceneIcon(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setScenecode(cursor.getInt(offset + 36));
        entity.setShowImg(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSubtype(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setTcid(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setTemplateExtend(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setTemplateImgLength(cursor.getInt(offset + 41));
        entity.setTemplateTextLength(cursor.getInt(offset + 42));
        entity.setTemplateCode(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setTemplateRule(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setTitle(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setTitleFromTemplate(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setTtid(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setType(cursor.getInt(offset + 48));
        entity.setVer(cursor.getInt(offset + 49));
        entity.setWidth(cursor.getInt(offset + 50));
        entity.setEventFromTemplateInfo(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setExtendFromTemplateInfoCountry(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setCreatorAddress(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setCreatorAvatarUrl(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setCreatorBirthday(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setCreatorCountry(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setCreatorExtendInfo(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setCreatorGender(cursor.getInt(offset + 58));
        entity.setCreatorId(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setCreatorLanguage(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setCreatorName(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        // Final column, offset + 62. After this line all 63 fields have been replaced, so no
        // earlier field value of the entity remains.
        entity.setTraceId(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
     }
    
    /**
     * Receives the row id of a just-inserted row and writes it into dbId. The entity then has a
     * key for later updates, deletes and hasKey checks, and the same value is returned as the
     * boxed key. Example: inserting an entity with a null dbId into a table whose largest _id is
     * 41 normally yields rowId 42, and dbId becomes 42.
     */
    @Override
    public final Long updateKeyAfterInsert(TemplateNetCache entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity without dbId, so the result alone does
     * not tell the two cases apart.
     */
    @Override
    public Long getKey(TemplateNetCache entity) {
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has a dbId, whether set by the caller or written back by
     * updateKeyAfterInsert. It calls the getter directly, so the entity argument must not be null.
     */
    @Override
    public boolean hasKey(TemplateNetCache entity) {
        return entity.getDbId() != null;
    }

    /**
     * Tells the base class that this entity type can be updated in place. The value is a fixed
     * true that does not depend on the entity's state.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
