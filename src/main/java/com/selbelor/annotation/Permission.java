/*
 * Runtime method annotation holding four required strings: module, privilege, description and
 * application code, all readable through reflection.
 */
package com.selbelor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permission {
    String module();

    String privilege();

    String description();

    String appCode();
}
