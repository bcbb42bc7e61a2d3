/*
 * Around advice that runs Bean Validation on each non-null argument of a method annotated @Valid
 * and throws a BusinessException listing the violation messages. Messages starting with i18n are
 * looked up through I18nService before being joined.
 */
package com.selbelor.aspect;

import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.I18nService;
import com.selbelor.vo.I18nVO;

import java.lang.reflect.Method;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Valid;
import javax.validation.Validator;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ValidatorAspect {

    private static final Logger logger = LoggerFactory.getLogger(ValidatorAspect.class);
    /**
     * Bean Validation validator used on each argument.
     */
    @Autowired
    private Validator validator;
    /**
     * Resolves i18n message keys to localized text.
     */
    @Autowired
    private I18nService i18nService;

    public Object execute(ProceedingJoinPoint joinPoint) throws Throwable {

        Object[] args = joinPoint.getArgs();
        Signature signature = joinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();

        if (method != null && method.getAnnotation(Valid.class) != null) {
            // Arguments are checked in order and the first one with violations throws, so later
            // arguments are not validated.
            for (Object arg : args) {
                if (arg != null) {
                    Set<ConstraintViolation<Object>> constraintViolations =
                            validator.validate(arg);
                    StringBuilder msg = new StringBuilder();
                    if (constraintViolations.size() > 0) {
                        for (ConstraintViolation<Object> constraintViolation : constraintViolations) {
                            String message = constraintViolation.getMessage();
                            // "i18n..." 消息形如 "key:默认文本"，查不到国际化资源时取默认文本
                            if (message.startsWith("i18n")) {
                                // The lookup key is the text before the first colon.
                                I18nVO result = (I18nVO)i18nService.getResourceByKey(message.split(":")[0]).getEntity();
                                if (ResponseCodeEnum.SUCCESS.getValue().equals(result.getStatusCode())) {
                                    message = result.getValue();
                                } else {
                                    // Example: for i18n.name:Name required, a failed lookup yields
                                    // Name required; without a colon the whole message is kept,
                                    // and text after a second colon is dropped.
                                    if (message.split(":").length > 1) {
                                        message = message.split(":")[1];
                                    }
                                }
                            }

                            // Each message is followed by a space, a newline and a space.
                            msg.append(message + " \n ");
                        }
                        if (msg.length() > 0) {
                            throw new BusinessException(msg.toString());
                        }
                    }
                }
            }
        }

        return joinPoint.proceed();
    }
}
