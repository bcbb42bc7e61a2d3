/*
 * Runtime method marker read by InterfaceEnhanceAspect, which runs configured enhancers around the
 * call and can record change logs.
 */
package com.selbelor.annotation;

import com.selbelor.enhance.impl.ChangeLogServiceImpl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 标识需要接口增强的方法，可配置变更日志实现类及变更原因
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InterfaceEnhance {

    /**
     * Keeping the default ChangeLogServiceImpl turns change logging off; any other class is
     * created with its no-arg constructor.
     */
    Class logImpl() default ChangeLogServiceImpl.class;

    String logReason() default "";
}
