/*
 * A stateless helper for building report text.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util.component;

import java.util.List;

/**
 * Small helpers of the VVC SDK's reports.
 */
public class ComponentUtils {
    /** The items joined with commas ("" for none). */
    public static String join(List<String> items) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            // The comma test looks at the text built so far, so an empty first item adds no comma:
            // ["", b] gives b, and null items print as null.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
