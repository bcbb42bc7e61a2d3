/*
 * Around advice for @InterfaceEnhance methods that runs per-account enhancer classes before and
 * after the target call and can record a change log. Enhancers come from interfaceEnhanceMapper
 * rows matching the session account, the target's first interface and the method name. Rows with
 * place 0 run before the call and rows with place 1 run after it. A non-success pre-enhancer
 * response is returned instead of the call's result, after-enhancers chain on the result, and the
 * log compares objects fetched before and after the call.
 */
package com.selbelor.aspect;

import com.selbelor.annotation.InterfaceEnhance;
import com.selbelor.common.BaseVO;
import com.selbelor.dao.ChangeLogMapper;
import com.selbelor.dao.InterfaceEnhanceMapper;
import com.selbelor.enhance.ChangeLogService;
import com.selbelor.enhance.InterfaceEnhanceService;
import com.selbelor.enhance.impl.ChangeLogServiceImpl;
import com.selbelor.enumerate.ResponseCodeEnum;
import com.selbelor.util.SpringContextHelper;
import com.selbelor.vo.ChangeLogVO;
import com.selbelor.vo.InterfaceEnhanceVO;
import com.selbelor.web.filter.ContextFilter;

import java.lang.reflect.Method;
import java.util.List;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.ArrayUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接口增强处理：执行前置/后置增强并记录变更日志
 */
public class InterfaceEnhanceAspect {

	private static final Logger logger = LoggerFactory.getLogger(InterfaceEnhanceAspect.class);	

	public Object doEnhance(ProceedingJoinPoint point) throws Throwable {
        Signature signature = point.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();

		if (method == null) {
			return point.proceed();
		}

		// Without the annotation, a bound request or a session elsAccount, the method runs with no
		// enhancement or logging.
		if (method.getAnnotation(InterfaceEnhance.class) == null
				|| ContextFilter.context.get() == null
				|| ContextFilter.context.get().getSession().getAttribute("elsAccount") == null) {
			return point.proceed();
		}

		InterfaceEnhance interfaceEnhance = method.getAnnotation(InterfaceEnhance.class);
		boolean logFlag = false;
		ChangeLogService changeLogService = null;
		Object oldObject = null;

		// logFlag is set before instantiation, so if creation fails, the later logging attempt
		// also fails and is only logged.
		if (interfaceEnhance.logImpl() != ChangeLogServiceImpl.class) {
			try {
				logFlag = true;
				changeLogService = (ChangeLogService)interfaceEnhance.logImpl().newInstance();
				oldObject = changeLogService.getObject(point.getArgs());
			} catch (Exception e) {
				logger.error("查询变更对象失败：" + e.getMessage());
			}
		}
        
        String elsAccount = ContextFilter.context.get().getSession().getAttribute("elsAccount").toString();
        // The target class must implement at least one interface; the name of the first one is the
        // lookup key.
        String className = point.getTarget().getClass().getInterfaces()[0].getName();
        String methodName = method.getName();

        InterfaceEnhanceMapper interfaceEnhanceMapper = (InterfaceEnhanceMapper)SpringContextHelper.getBean("interfaceEnhanceMapper");
        InterfaceEnhanceVO queryVO = new InterfaceEnhanceVO();
		queryVO.setElsAccount(elsAccount);
        queryVO.setInterfaceClass(className);
        queryVO.setInterfaceMethod(methodName);
		List<InterfaceEnhanceVO> lstVO = interfaceEnhanceMapper.query(queryVO);

		for (InterfaceEnhanceVO enhanceVO : lstVO) {
        	if (enhanceVO.getExecutePlace() == 0) {
				String preClass = enhanceVO.getEnhanceClass();
				Class preClazz = Class.forName(preClass);
				InterfaceEnhanceService preService = (InterfaceEnhanceService)preClazz.newInstance();
				// Each enhancer is created anew per call from its class name; its Response entity
				// must be a BaseVO.
				Response preRes = preService.doEnhance(point.getArgs());
				BaseVO preEntity = (BaseVO)preRes.getEntity();
				if (!ResponseCodeEnum.SUCCESS.getValue().equals(preEntity.getStatusCode())) {
					return preRes;
				}
			}
		}

		Object res = point.proceed();

		for (InterfaceEnhanceVO enhanceVO : lstVO) {
			if (enhanceVO.getExecutePlace() == 1) {
				String afterClass = enhanceVO.getEnhanceClass();
				Class afterClazz = Class.forName(afterClass);
				InterfaceEnhanceService afterService = (InterfaceEnhanceService) afterClazz.newInstance();
				Object[] args = point.getArgs();
				// Each after-enhancer gets the original arguments plus the current result, and its
				// return value replaces that result, so with two rules the second sees the first's
				// output.
				args = ArrayUtils.add(args, res);
				res = afterService.doEnhance(args);
			}
		}

		if (logFlag) {
			try {
				Object newObject = changeLogService.getObject(point.getArgs());
				// Example: sub-account 1001 and username admin give the maker 1001_admin.
				String maker = ContextFilter.context.get().getSession().getAttribute("elsSubAccount") + "_" + ContextFilter.context.get().getSession().getAttribute("username");
				List<ChangeLogVO> lstLog = changeLogService.recordChangeLog(elsAccount, oldObject, newObject, interfaceEnhance.logReason(), maker);
				// Rows are written only when recordChangeLog returns at least one entry.
				if (lstLog.size() > 0) {
					ChangeLogMapper changeLogMapper = (ChangeLogMapper)SpringContextHelper.getBean("changeLogMapper");
					changeLogMapper.insertBatch(lstLog);
				}
			} catch (Exception e) {
				logger.error("记录变更日志失败：" + e.getMessage());
			}
		}

		return res;
	}
}
