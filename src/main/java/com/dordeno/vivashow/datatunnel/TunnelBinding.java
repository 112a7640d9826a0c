/*
 * Marks an activity or fragment class for DataTunnel: key names the entry its data is stored
 * under, and accepts lists the keys it receives when created.
 */
package com.dordeno.vivashow.datatunnel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Inherited
public @interface TunnelBinding {

    boolean isPassThrough() default false;

    String key();

    String tunnel() default "";

    String[] accepts();
}
