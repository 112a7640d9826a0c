// Stand-in for androidx.databinding:baseLibrary (not served): @BindingAdapter names the layout attributes a method sets.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}
