package jallarix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QComUtils {
    /** Clears the object-typed instance fields of the object's own class, so that it holds no references. */
    public static void resetInstanceMembers(Object obj) {
        if (obj == null) {
            return;
        }
        for (Field field : obj.getClass().getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(obj, null);
            } catch (Exception ignored) {
            }
        }
    }
}
