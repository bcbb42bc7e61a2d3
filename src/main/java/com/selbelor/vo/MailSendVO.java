/*
 * Has exactly the fields of MailSenderInfo, adding only its own serialVersionUID.
 */
package com.selbelor.vo;

/**
 * HTML邮件发送信息
 */
public class MailSendVO extends MailSenderInfo {

	private static final long serialVersionUID = 1L;
}
