/*
 * Runtime method annotation carrying a required data source name, which reflective code can read
 * to choose the data source for that method.
 */
package com.selbelor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 自定义注解DataSource，使用该注解来标记此方法使用哪个数据源
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DataSource {
    String value();
}
