/*
 * Shared numeric defaults, timeouts, file extensions, folder names and status strings, plus two
 * mutable statics: currentLocale, which XySDKClient.init overwrites from the device configuration,
 * and DEBUG_FLAG. Everything else is final, so its primitive and String values are inlined into
 * callers when they are compiled.
 */
package com.dordeno.engine.component.vvc.vvcsdk.constant;

import java.util.Locale;

public class SdkConstants {

    public static final int DEFAULT_ZERO = 0x0;

    public static final int DEFAULT_100 = 0x64;

    public static final int DEFAULT_50 = 0x32;

    public static final int DEFAULT_2 = 0x2;

    /**
     * The hex literals match their names: 0x3e8 is 1000 and 0x5dc is 1500, and further down 0x898
     * is 2200 and 0x834 is 2100.
     */
    public static final int TIMEOUT_1000 = 0x3e8;

    public static final int TIMEOUT_1500 = 0x5dc;

    public static final int DEFAULT_10 = 0xa;

    public static final int DEFAULT_4 = 0x4;

    public static final int DEFAULT_200 = 0xc8;

    /**
     * Holds 0x32, the same 50 as DEFAULT_50, so the two are equal by value.
     */
    public static final int DEFAULT_50_B = 0x32;

    public static final int DEFAULT_40 = 0x28;

    public static final int TIMEOUT_2200 = 0x898;


    public static final int TIMEOUT_2100 = 0x834;

    public static final float EPSILON_FIRST = 0.0005f;

    /**
     * Same value as EPSILON_FIRST, 0.0005f.
     */
    public static final float EPSILON_SECOND = 0.0005f;

    public static final String DAT_EXTENSION = ".dat";
    public static final String PKG_EXTENSION = ".pkg";
    public static final String DAT1_EXTENSION = ".dat1";
    public static final String DAT2_EXTENSION = ".dat2";
    public static final String TMP_PROJECT_EXTENSION = ".tmpprj";
    public static final float SCALE_FACTOR = 1.3f;
    public static final int INDEX_ELEVEN = 11;

    /**
     * As a final false, any if that tests it has a constant condition, and javac leaves that body
     * out of the compiled class.
     */
    public static final boolean DEBUG_ENABLED = false;

    public static final int INDEX_THIRTEEN = 13;

    public static final int MAX_COUNT = 10000;

    public static final int INDEX_ONE = 1;

    public static final int CODE_ZERO = 0;

    public static final int INDEX_SEVEN = 7;

    public static final int CODE_ONE = 1;

    public static final int INDEX_NINE = 9;

    public static final int CODE_FOUR = 4;

    public static final int INDEX_TEN = 10;

    public static final int CODE_ELEVEN = 11;

    public static final int INDEX_TWELVE = 12;

    public static final int CODE_TWO = 2;

    /**
     * Same string as ResourceConstants.XYT_EXTENSION.
     */
    public static final String XYT_EXTENSION_B = ".xyt";

    public static final int CODE_THREE = 3;

    public static final String JPG_EXTENSION = ".jpg";

    public static final int CODE_FIVE = 5;

    public static final String PRJ_EXTENSION = ".prj";

    public static final int CODE_NEG_EIGHT = -8;

    public static final String VVC_EXTENSION = ".vvc";

    public static final int CODE_SIX = 6;

    public static final String CONFIG_FILE_NAME = "config.json";

    public static final int CODE_EIGHT = 8;

    /**
     * Chinese until XySDKClient.init runs, then the locale of the context's configuration; not
     * final, so reads see the update at run time.
     */
    public static Locale currentLocale = Locale.CHINESE;

    public static final int CODE_100 = 100;
    public static final int TIMEOUT_SECONDS = 60;

    public static final int CODE_105 = 105;

    public static final int ERROR_CODE_LARGE = 0x1000500e;

    public static final int CODE_106 = 106;

    public static final String UNZIP_DIR_NAME = "vvc_unzip";

    public static final int CODE_108 = 108;

    public static final String SCAN_DIR_NAME = "vvc_scan";

    public static final int CODE_NEG_TEN = -10;

    public static final String LOAD_DIR_NAME = "vvc_load";

    public static final int CODE_80 = 80;

    public static final String REPLACE_DIR_NAME = "vvc_replace";

    public static final int CODE_NEG_THREE = -3;

    public static final String EXPORT_DIR_NAME = "vvc_export";

    public static final int CODE_20 = 20;

    /**
     * These states are strings, so match them with equals rather than ==.
     */
    public static final String STATE_ZERO_STR = "0";

    public static final int CODE_30 = 30;

    public static final String STATE_ONE_STR = "1";

    public static final int CODE_35 = 35;

    public static final String STATE_TWO_STR = "2";

    public static final int CODE_40 = 40;
    public static final int CODE_50 = 50;

    public static final int CODE_120 = 120;

    public static final int CODE_ONE_B = 1;

    /**
     * As boxed Float these are not compile-time constants; they unbox each time they are used in
     * arithmetic.
     */
    public static final Float DEFAULT_HALF = 0.5f;
    public static final Float DEFAULT_SIX_TENTHS = 0.6f;
    public static final Float DEFAULT_SEVEN_TENTHS = 0.7f;

    /**
     * Boxed and not final, unlike DEBUG_ENABLED, so it can be switched at run time.
     */
    public static Boolean DEBUG_FLAG = false;
}
