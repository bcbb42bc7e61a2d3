/*
 * Turns any exception that escapes a JAX-RS resource into a BaseVO body carrying the FAIL code.
 * BusinessException, CXF Fault and IllegalArgumentException pass their own message through. Any
 * other exception gets a fixed generic message instead.
 */
package com.selbelor.cxf.provider;

import com.selbelor.common.BaseVO;
import com.selbelor.cxf.exception.BusinessException;
import com.selbelor.enumerate.ResponseCodeEnum;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.cxf.interceptor.Fault;

/**
 * 
 *  将异常转换为异常信息
 * 
 */
@Provider
public class InvokeFaultExceptionMapper implements ExceptionMapper<Exception> {

	@Override
	public Response toResponse(Exception ex) {
		// Keeps only the top stack frame on the exception object.
		StackTraceElement[] ss = new StackTraceElement[1];
		ss[0] = ex.getStackTrace()[0];
		ex.setStackTrace(ss);
		
		BaseVO resultVO = null;
		if (ex instanceof BusinessException 
				|| ex instanceof Fault
				|| ex instanceof IllegalArgumentException) {
			resultVO = new BaseVO(ResponseCodeEnum.FAIL.getValue(), ex.getMessage());	
		} else {
			resultVO = new BaseVO(ResponseCodeEnum.FAIL.getValue(), "内部错误，请联系管理员");
		}
		
		// The reply uses HTTP status 200, so clients must check the code inside the body to detect
		// failure.
		return Response.ok(resultVO).build();
	}

}
