/*
 * Static helpers for checking a template against this device, and for converting template ids.
 * checkLocalPre validates a scene rule. checkEngineFunctions and checkSupported compare the
 * function names a template needs against QEngine's support list. getEngineInfo reports that list
 * together with the local model codes as JSON. parseHexLong and toHexId convert between hex text
 * and long. The checks return 0 when all is well and 201, 601 or 602 otherwise.
 */
package com.dordeno.mobile.engine.composite.util;

import android.text.TextUtils;

import com.dordeno.mobile.engine.composite.local.event.SceneRule;
import com.dordeno.mobile.engine.composite.local.localpre.LocalPre;
import com.dordeno.mobile.engine.composite.model.StringListPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jallarix.engine.QEngine;
import jallarix.utils.LogUtils;
import jallarix.utils.QRect;

public class RectUtils {


    public static int checkLocalPre(String sceneRule) {
        SceneRule sceneRuleObj = SceneRule.parse(sceneRule);
        int ret;

        // Uses the same 201 code that ComposeProjectTask gives for a rule it cannot parse.
        if (sceneRuleObj == null || sceneRuleObj.processRule == null) {

            return 201;
        } else {
            ret = LocalPre.checkEventModels(sceneRuleObj);
            return ret;
        }
    }

    public static int checkEngineFunctions(String engineFunction) {
        int ret;
        if (TextUtils.isEmpty(engineFunction)) {
            return 601;
        }
        try {
            JSONObject jsonObject = new JSONObject(engineFunction);
            // Expects an object such as {"engineFunction":["a","b"]}; empty text, bad JSON or a
            // missing array all return 601.
            JSONArray localFunction = jsonObject.optJSONArray("engineFunction");
            if (localFunction == null) {
                return 601;
            } else {
                String[] function = parseStringArray(localFunction);
                ret = checkSupported(function);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 601;
        }
        return ret;
    }

    public static int checkSupported(String[] functions) {
        boolean supported = true;
        HashSet<String> engineCap = new HashSet<>();
        int ret = 0;
        String[] engineFunctions = null;

        try {
            // A failure while reading the list is caught and leaves engineFunctions null, which
            // then returns 601.
            engineFunctions = (String[]) QEngine.getEngineSupportList();
            if (engineFunctions != null) {
                ArrayList<String> list = new ArrayList<>(Arrays.asList(engineFunctions));
                engineCap.addAll(list);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (engineFunctions == null) {
            return 601;
        } else {
            // A null request counts as supported and returns 0; otherwise the loop stops at the
            // first name the engine lacks, and the method returns 602.
            if (functions != null) {
                for (int i = 0; i < functions.length; i++) {
                    if (!engineCap.contains(functions[i])) {
                        supported = false;
                        break;
                    }
                }
            }
        }
        if (!supported) {
            ret = 602;
        }
        return ret;
    }

    public static String getEngineInfo() {
        List<String> localModel = LocalPre.getAvailableModelCodes();
        // Unlike checkSupported, this call is not guarded; a null list becomes an empty function
        // list.
        String[] engineSupportList = (String[]) QEngine.getEngineSupportList();
        List<String> functionList = new ArrayList<>();
        if (engineSupportList != null) {
            functionList = Arrays.asList(engineSupportList);
        }
        StringListPair info = new StringListPair(functionList, localModel);
        return info.toJson2();
    }


    public static String[] parseStringArray(JSONArray jsonArray) {
        String[] ret = new String[jsonArray.length()];
        LogUtils.e("engineFunction", jsonArray.toString());
        for (int i = 0; i < jsonArray.length(); ++i) {
            ret[i] = jsonArray.optString(i);
        }
        return ret;
    }

    public static boolean isEmptyRect(QRect rect) {
        // A null rect counts as empty, and so does one whose four edges are all 0.
        return rect == null || (rect.left == 0 && rect.top == 0 && rect.right == 0 && rect.bottom == 0);
    }

    public static long parseHexLong(String hexStr) {
        if (TextUtils.isEmpty(hexStr)) {
            return -1;
        }

        // Only a lowercase "0x" prefix is stripped, e.g. "0x1F" gives 31. Text longer than 16
        // digits, or any value above Long.MAX_VALUE, throws inside parseLong and returns -1.
        if (hexStr.startsWith("0x")) {
            hexStr = hexStr.substring(2);
        }
        try {
            return Long.parseLong(hexStr, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();

            return -1;
        }
    }

    public static String toHexId(long value) {
        // Zero and negative values give null.
        if (value <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(Long.toHexString(value).toUpperCase(Locale.US));
        int len = builder.length();
        // Left-pads to 16 upper-case digits, e.g. 31 becomes "0x000000000000001F", which
        // parseHexLong reads back as 31.
        for (int i = 0; i < 16 - len; i++) {
            builder.insert(0, "0");
        }

        builder.insert(0, "0x");
        return builder.toString();
    }
}
