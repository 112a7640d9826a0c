// Stand-in for androidx.databinding:baseLibrary (not served): @BindingBuildInfo marks the module's generated binding info.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface BindingBuildInfo {
}
