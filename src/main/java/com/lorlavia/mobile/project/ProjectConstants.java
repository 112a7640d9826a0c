/*
 * Shared constants for the project layer: sizes, durations, file extensions, key names, role names
 * and event names. It also holds a few mutable statics that act as global settings. scale and
 * locale feed toPx, and autoLoad, autoSave and DEFAULT_LOCALE can be changed at runtime by any
 * caller. DEBUG_FLAG takes its value from BuildConfig2.DEBUG.
 */
package com.lorlavia.mobile.project;

import java.util.Locale;

/**
 * 工程常量
 * 
 */
public class ProjectConstants {
	/** 是否输出debug信息 */
	public static final boolean DEBUG_FLAG = BuildConfig2.DEBUG;

	/**
	 * MIN_CLIP_COUNT (4) and MAX_CLIP_COUNT (5) give an inclusive range that allows two clip
	 * counts.
	 */
	public static final int MIN_CLIP_COUNT = 4;
	public static final int LANG_CODE = 1033; //MAKELANGID(LANG_ENGLISH, SUBLANG_ENGLISH_US);
	public static final int GRID_SIZE = 4;
	public static final int MAX_CLIP_COUNT = 5;
	public static final int VALUE_ONE = 1;
	public static final int FRAME_RATE = 35;
	public static final String TYPE_VIDEO = "video";
	public static final String TYPE_GIF = "gif";
	public static final int DURATION_1S = 1000;
	public static final int DURATION_2200MS = 2200;
	public static final int DURATION_600MS = 600;
	/**
	 * Equals DURATION_1S; keep the two separate if they might change independently.
	 */
	public static final int STEP_MS = 1000;
	public static final int NINE = 9;

	public static final int ELEVEN = 11;

	public static final int TWELVE = 12;

	public static final int THIRTEEN = 13;

	/**
	 * Not final, so any code can switch this global flag, and every reader sees the change.
	 */
	public static boolean autoLoad = true;

	/**
	 * These keys are exact, case-sensitive strings with mixed casing (CITY_KEY is "City" but
	 * LOCATION_KEY is "location"), so use the constants instead of retyped literals.
	 */
	public static final String LOCATION_KEY = "location";

	public static final String CITY_KEY = "City";

	public static final String PROVINCE_KEY = "Province";

	public static final String COUNTRY_KEY = "Country";

	public static final String EN_CITY_KEY = "EnCity";

	public static final String POI_KEY = "POI";

	public static final String WEATHER_KEY = "weather";

	public static final String NICKNAME_KEY = "nickname";

	public static final String PS_KEY = "PS";

	public static final String SELFDEF_KEY = "selfdef";

	public static final String FILMNAME_KEY = "filmname";

	public static final int MODE_NORMAL = 0;
	/** 最大缓存字节数20M*/
	public static final long MAX_CACHE_BYTES = 20 * 1024 * 1024;

	public static final int SHORT_TIMEOUT_MS = 3000;
	/**
	 * Boxed Integer, unlike SHORT_TIMEOUT_MS and TIMEOUT_MS, which are primitive ints.
	 */
	public static final Integer DEFAULT_TIMEOUT = 2000;

	/**
	 * The only negative level constant here, alongside MIN_OFFSET.
	 */
	public static final int MIN_VOLUME_DB = -12;

	public static final int LAYER_THIRD = 3;

	public static final String PACKAGE_EXT = ".pkg";

	public static final String DUMMY_AUDIO_PATH = "/ini/dummy.mp3";


	/**
	 * Multiplier that toPx uses; until it is set, toPx just rounds the dip value because the
	 * default is 1.
	 */
	public static float scale = 1;
	/** The app's locale, set with the scale when the tools framework starts. */
	public static Locale locale = Locale.getDefault();
	/**
	 * Multiplies by scale, adds 0.5 and truncates, which rounds positive values to the nearest
	 * pixel: scale 2 and 10.3 dip give 20.6 + 0.5 = 21.1, which becomes 21.
	 */
	public static int toPx(float dipValue) {
		return (int) (dipValue * scale + 0.5);
	}

	/** 工程文件prj扩展名*/
	public static final String PROJECT_EXT = ".prj";

	public static final int TEN = 10;

	public static final String JPG_EXT = ".jpg";

	public static final String ROLE_PHOTOGRAPHER = "photographer";//摄影师

	/**
	 * The event strings are not in one style: some are lowercase words and others use an "OP_"
	 * prefix with mixed case, so match them exactly.
	 */
	public static final String EVENT_APP_ENTER = "app_enter";                 //进入应用
	public static final String EVENT_VE_ENTER = "ve_enter";                   //进入视频编辑
	public static final String EVENT_PRJ_LOAD = "prj_load";                   //导入工程
	public static final String EVENT_STORYBOARD_LOAD = "storyboard_load";     //恢复镜头结构
	public static final String EVENT_CLIPMODEL_LOAD = "clipmodel_load";       //恢复幕模型
	public static final String EVENT_ADD_BGM = "add_bgm";                     //添加BGM
	public static final String EVENT_BGK_TASK_DONE = "app_bgk_task_done";
	public static final String EVENT_CLIP_STREAM_CREATE = "OP_Clip_Stream_Create";     //查找/创建片段StreamClip标识
	public static final String EVENT_CACHELIST_UPDATE = "OP_Update_CacheList";
	public static final String EVENT_EFFECT_APPLY = "OP_Effect_apply";

	public static final String EVENT_PLAYER_KEYFRAME_SEEK = "OP_Player_Keyframe_Seek";

	/** 导演*/
	public static final String ROLE_DIRECTOR = "director";

	/** 演员*/
	public static final String ROLE_ACTOR = "actor";

	/** 剪辑师*/
	public static final String ROLE_EDITOR = "editor";

	/** 制作人*/
	public static final String ROLE_FILMMAKER = "filmmaker";

	/** 编剧*/
	public static final String ROLE_SCREENWRITER = "screenwriter";

	/** 精度*/
	public static final float EPSILON = 1e-4f;


	public static final String DATA_EXT_1 = ".dat1";
	public static final String DATA_EXT_2 = ".dat2";
	public static final String DATA_EXT = ".dat";
	public static final String TEMP_PROJECT_EXT = ".tmpprj";
	public static final int MIN_OFFSET = -3;
	/**
	 * Mutable, not final, and separate from locale above; changing one does not affect the other.
	 */
	public static Locale DEFAULT_LOCALE = Locale.CHINESE;
	public static final String XYT_EXT = ".xyt";
	public static final String MP4_EXT = ".mp4";
	/**
	 * Evaluates to 131072 + 8 = 131080 bytes.
	 */
	public static final long MAX_FILE_SIZE = 128 * 1024 + 8;
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	public static final int LAYER_SECOND = 2;
	public static final int LAYER_EIGHT = 8;
	public static final int LAYER_NINE = 9;
	public static final int SEVEN = 7;
	public static final int TIMEOUT_MS = 35000;
	public static final int TRACK_COUNT = 4;


	/**
	 * Width and height presets: 1088 is 1080 rounded up to a multiple of 16, and 1440 pairs with
	 * WIDTH_2560.
	 */
	public static final int WIDTH_720 = 720;
	public static final int WIDTH_1280 = 1280;
	public static final int WIDTH_1920 = 1920;
	public static final int WIDTH_2560 = 2560;
	public static final int HEIGHT_1440 = 1440;
	public static final int HEIGHT_1088 = 1088;

    /** 默认自动保存*/
    public static boolean autoSave = true;
}
