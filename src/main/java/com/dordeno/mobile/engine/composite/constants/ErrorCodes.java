/*
 * Integer error codes for compositing, held in an interface so any implementer or caller reaches
 * them as plain constants; most codes are named after their own value.
 */
package com.dordeno.mobile.engine.composite.constants;

public interface ErrorCodes {

    int CODE_SUCCESS = 200;

    /**
     * The two engine codes are eight-digit values far outside the short ranges below, so they
     * cannot collide with any CODE_n constant here.
     */
    int CODE_ENGINE_LOAD = 10902002;
    int CODE_ENGINE_INIT = 10902003;

    /**
     * 通用错误走7
     **/
    int CODE_SHORT_7 = 7;

    /**
     * 视频本地处理错误走5
     **/
    int CODE_SHORT_5 = 5;


    /**
     * Each CODE_n constant from here on holds exactly n, so a code read from a log maps straight
     * back to its name; CODE_NONE, CODE_ONE and CODE_TWO cover 0 to 2.
     */
    int CODE_701 = 701;
    int CODE_702 = 702;
    int CODE_703 = 703;
    int CODE_706 = 706;

    int CODE_704 = 704;
    int CODE_707 = 707;

    int CODE_705 = 705;


    int CODE_NONE = 0;
    int CODE_ONE = 1;
    int CODE_TWO = 2;


    int CODE_21 = 21;
    int CODE_22 = 22;

    int CODE_50 = 50;
    int CODE_51 = 51;

    int CODE_101 = 101;
    int CODE_150 = 150;
    int CODE_151 = 151;

    int CODE_201 = 201;
    int CODE_202 = 202;

    int CODE_301 = 301;
    int CODE_302 = 302;
    int CODE_303 = 303;
    int CODE_304 = 304;
    int CODE_305 = 305;
    int CODE_306 = 306;

    int CODE_401 = 401;

    int CODE_501 = 501;
    int CODE_502 = 502;
    int CODE_503 = 503;
    int CODE_521 = 521;
    int CODE_522 = 522;

    int CODE_601 = 601;
    int CODE_602 = 602;


}
