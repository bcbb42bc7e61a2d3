/*
 * Declares a Bean Validation constraint for fields, methods and parameters whose check is done by
 * ListValidator; runtime retention lets the validation provider find it by reflection.
 */
package com.selbelor.annotation;

import com.selbelor.validator.ListValidator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * @desc 校验列表中的每个元素
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Constraint(validatedBy = ListValidator.class)
public @interface ListValid {

    // Default failure message; message, groups and payload are the three members every Bean
    // Validation constraint must declare.
    String message() default "列表数据校验失败";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
