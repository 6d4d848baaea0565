/*
 * Marks a field with a name string that is kept at run time, so reflection can read it.
 */
package com.zensaren.kugounet.net.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)  // 设置该注解是运行时有效
@Documented
public @interface ParamNames {
    /**
     * The name itself; it has no default, so each use must give one.
     */
    public String value();
}
