/*
 * After-throwing advice that logs a failed service call's target, method, arguments and exception,
 * then stores them through baseServiceImpl.logServiceException.
 */
package com.selbelor.aspect;

import com.selbelor.service.BaseService;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.ServiceExceptionLogVO;

import org.aspectj.lang.JoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service层公用的Exception拦截
 */
public class ServiceExceptionAspect {

	private static final Logger logger = LoggerFactory.getLogger(ServiceExceptionAspect.class);	
	
	public void throwException(JoinPoint point, Exception ex) {

		Object target = point.getTarget();
		String method = point.getSignature().getName();
		// Skipping the logging method itself keeps a failure while saving the log from triggering
		// another save.
		if ("logServiceException".equals(method)) {
			return ;
		}
		logger.info("target=" + target + "method=" + method);
		
		logger.info("throwException" + point + "\t" + ex.getMessage());
		StringBuffer exList = new StringBuffer();
		for (int i = 0; i < point.getArgs().length; i++) {
			// The arguments become one string, such as arg0=5;arg1=null;.
			String arg = "arg" + i + "=" + point.getArgs()[i] + ";";
			logger.info(arg);
			exList.append(arg);
		}
		
		ex.printStackTrace();

		BaseService baseService = (BaseService)SpringContextHelper.getBean("baseServiceImpl");
		try {
			ServiceExceptionLogVO vo = new ServiceExceptionLogVO();
			vo.setTarget(target.getClass().getName());
			vo.setMethod(method);
			vo.setException(ex.toString());
			vo.setArgs(exList.toString());
			
			baseService.logServiceException(vo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
