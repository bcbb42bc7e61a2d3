/*
 * Records one failed service call: the target, the method, the exception and the arguments, all as
 * text, with a creation time.
 */
package com.selbelor.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 服务异常日志
 */
public class ServiceExceptionLogVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String target;

	private String method;

	/**
	 * The exception and args fields are plain strings with no length limit here, so the exception
	 * and the arguments have to be rendered to text first.
	 */
	private String exception;

	private String args;

	private Date createDate;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
