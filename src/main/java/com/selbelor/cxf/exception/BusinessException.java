/*
 * Unchecked exception whose message goes back to the caller, e.g. for an unknown file number.
 */
package com.selbelor.cxf.exception;

/**
 * 业务异常，消息直接返回给调用方
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}
}
