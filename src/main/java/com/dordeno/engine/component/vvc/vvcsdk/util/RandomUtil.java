/*
 * Picks a random int from min to max inclusive; min 2 and max 5 gives nextInt(4)+2.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import java.util.Random;

public class RandomUtil {

    public static int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }
}
