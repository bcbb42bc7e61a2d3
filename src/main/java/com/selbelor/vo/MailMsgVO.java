/*
 * Holds a mail template for an account, with msgModule and msgType strings beside its subject and
 * body text.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 邮件模板
 */
public class MailMsgVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String msgModule;

	private String msgType;

	private String subject;

	/**
	 * This class does not alter the subject or content text it holds.
	 */
	private String msgContent;

	public String getElsAccount() {
		return elsAccount;
	}

	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getMsgModule() {
		return msgModule;
	}

	public void setMsgModule(String msgModule) {
		this.msgModule = msgModule;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
}
