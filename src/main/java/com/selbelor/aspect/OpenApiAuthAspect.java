/*
 * Around advice that checks an account and access token before an open API method runs. Three
 * named methods pass without a check. Any other method must take the account and the token as its
 * first two String arguments, which go to baseServiceImpl.checkToken. On failure it returns an
 * instance of the method's return type, filled with the status code and message, instead of
 * calling the method.
 */
package com.selbelor.aspect;

import com.selbelor.common.BaseVO;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.service.BaseService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.AuthVO;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.aspectj.MethodInvocationProceedingJoinPoint;

/**
 * openapi接口安全校验
 */
public class OpenApiAuthAspect {

    private static final Logger logger = LoggerFactory.getLogger(OpenApiAuthAspect.class);

    public Object apiAuth(ProceedingJoinPoint point) throws Throwable {
        Object target = point.getTarget();
        String method = point.getSignature().getName();
        logger.info("target=" + target + "method=" + method);

        if ("getAccessToken".equals(method) || "validToken".equals(method) || "getBless".equals(method)) {
            return point.proceed();
        } else {
            // Needs at least two arguments, each a String or null; otherwise an index or cast
            // exception is thrown.
            String elsAccount = (String)point.getArgs()[0];
            String accessToken = (String)point.getArgs()[1];
            logger.info("elsAccount=" + elsAccount);

            BaseService service = (BaseService)SpringContextHelper.getBean("baseServiceImpl");
            AuthVO authVO = service.checkToken(elsAccount, accessToken);

            // Any status code other than SUCCESS is treated as a rejection.
            if (!authVO.getStatusCode().equals(ResponseCodeEnum.SUCCESS.getValue())) {
                return initObject(getReturnObject(point), authVO.getStatusCode(), authVO.getMessage());
            } else {
                return point.proceed();
            }
        }
    }

    private Object initObject(Object bean, String statusCode, String message) {
        try {
            BeanUtils.setProperty(bean, "statusCode", statusCode);
            BeanUtils.setProperty(bean, "message", message);
            // Both statusCode/message and code/msg are set, so response classes using either
            // naming carry the result.
            BeanUtils.setProperty(bean, "code", statusCode);
            BeanUtils.setProperty(bean, "msg", message);

        } catch (IllegalAccessException e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            logger.error(e.getMessage());
            e.printStackTrace();
        }
        return bean;
    }

    private Object getReturnObject(ProceedingJoinPoint joinPoint) {
        Object result = null;
        try {
            MethodInvocationProceedingJoinPoint point = (MethodInvocationProceedingJoinPoint) joinPoint;
            MethodSignature signature = (MethodSignature) point.getSignature();
            Class returnType = signature.getReturnType();
            // Requires a concrete return type with an accessible no-arg constructor; otherwise, or
            // if the join point is not Spring's MethodInvocationProceedingJoinPoint, a BaseVO is
            // returned.
            result = returnType.newInstance();
            return result;
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return new BaseVO();
    }
}
