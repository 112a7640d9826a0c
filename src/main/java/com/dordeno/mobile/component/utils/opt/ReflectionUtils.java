/*
 * Reflection helper that forces a boolean field declared on the object's own runtime class to a
 * given value, even a private one.
 */
package com.dordeno.mobile.component.utils.opt;

import java.lang.reflect.Field;

public final class ReflectionUtils {

    /**
     * Sets a declared boolean field of the object via reflection.
     */
    public static void setBooleanField(Object obj, String fieldName, boolean isEnable) {
        try {
            // getDeclaredField ignores superclasses, so an inherited field raises
            // NoSuchFieldException, which is only printed; a null obj throws NullPointerException
            // here.
            Field field = obj.getClass().getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                field.setBoolean(obj, isEnable);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
