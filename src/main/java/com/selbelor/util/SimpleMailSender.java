/*
 * Sends one mail per call from a MailSenderInfo; both public methods call send, which builds a new
 * Session from the info's server settings, fills a MimeMessage and reports success as a boolean.
 */
package com.selbelor.util;

import com.selbelor.vo.MailSenderInfo;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送文本或HTML邮件，收件人以";"分隔
 */
public class SimpleMailSender {

	private static final Logger logger = LoggerFactory.getLogger(SimpleMailSender.class);

	public static boolean sendTextMail(MailSenderInfo mailInfo) {
		return send(mailInfo, false);
	}

	public static boolean sendHtmlMail(MailSenderInfo mailInfo) {
		return send(mailInfo, true);
	}

	private static boolean send(MailSenderInfo mailInfo, boolean html) {
		Properties props = new Properties();
		props.put("mail.smtp.host", mailInfo.getMailServerHost());
		props.put("mail.smtp.port", mailInfo.getMailServerPort());
		// mail.smtp.auth mirrors validate as "true" or "false", and an authenticator is made only
		// when it is true, so the user name and password are ignored otherwise.
		props.put("mail.smtp.auth", String.valueOf(mailInfo.isValidate()));
		MyAuthenticator authenticator = null;
		if (mailInfo.isValidate()) {
			authenticator = new MyAuthenticator(mailInfo.getUserName(), mailInfo.getPassword());
		}
		// getInstance gives a separate Session for each call, so settings from one mail never
		// carry over to the next.
		Session session = Session.getInstance(props, authenticator);
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(mailInfo.getFromAddress()));
			// InternetAddress.parse expects commas, so "x;y" becomes "x,y" and yields two
			// recipients.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailInfo.getToAddress().replace(";", ",")));
			message.setSubject(mailInfo.getSubject(), "UTF-8");
			message.setSentDate(new Date());
			if (html) {
				message.setContent(mailInfo.getContent(), "text/html;charset=UTF-8");
			} else {
				message.setText(mailInfo.getContent(), "UTF-8");
			}
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			logger.error("邮件发送失败", e);
			// Any MessagingException, including a bad address from parse or a failed send, is
			// logged and turned into false.
			return false;
		}
	}
}
