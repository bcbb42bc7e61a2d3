/*
 * Around-advice that runs the intercepted method, then calls the public no-argument
 * setValueByExend on a BaseVO result, or on each BaseVO element of a List result. It returns the
 * same object it received.
 */
package com.selbelor.datasource;

import com.selbelor.common.BaseVO;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtendFieldsAspect {

	private static final Logger logger = LoggerFactory.getLogger(ExtendFieldsAspect.class);
	/**
	 * 获取自定义字段值
	 * 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object setValueByExtendFields(ProceedingJoinPoint point) throws Throwable {
		
		// The call runs outside the try block, so exceptions thrown by the target still reach the
		// caller.
		Object returnObj = point.proceed();
		if (returnObj!=null) {
			try {
				// List results are recognised as any java.util.List. Elements that are null or
				// not BaseVO are left unchanged.
				if (returnObj instanceof List) {
					List<Object> list = (List)returnObj;
					for (Object obj : list) {
						if (obj != null && BaseVO.class.isAssignableFrom(obj.getClass())) {
							// Any failure in this step, such as a missing method, is printed and
							// swallowed, and the result is still returned.
							Method m = obj.getClass().getMethod("setValueByExend");
							m.invoke(obj, null);
						}
					}
				} else {
					if (BaseVO.class.isAssignableFrom(returnObj.getClass())) {
						Method m = returnObj.getClass().getMethod("setValueByExend");
						m.invoke(returnObj, null);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return returnObj;
		
	}

}
