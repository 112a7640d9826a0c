/*
 * Maps client type numbers to the names used in reports.
 */
package com.dordeno.mobile.component.push;

/**
 * Report names of the push client types.
 */
public class PushClientNames {
    public static String getName(int clientType) {
        switch (clientType) {
            case 4:
                return "MIPUSH";
            case 6:
                return "FCM";
            default:
                // Any other type is returned as its number in text, for example 3 becomes "3".
                return String.valueOf(clientType);
        }
    }
}
