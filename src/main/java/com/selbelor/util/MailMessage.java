/*
 * Renders a Velocity template string with values from a map and sends the result as one HTML mail
 * through MailSend; MailUtil starts it on a new thread. Callers fill the fields through the
 * setters first. run then copies each map entry into a Velocity context as strings, evaluates the
 * template, reads the subject from the map's "subject" key and drives MailSend through its setup
 * calls in a fixed order. Any failure along the way is printed and ends the run without sending.
 */
package com.selbelor.util;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailMessage implements Runnable {

	private static Logger logger = LoggerFactory.getLogger(MailMessage.class);
	private String velocity;
	private String host;
	private String port;
	private String sender;
	private String receiver;
	private String cc;
	private String pcc;
	/**
	 * These two values have no setter: run passes them to MailSend and also sets the JVM-wide
	 * mail.mime.charset property from the encoding.
	 */
	private String contenttype = "text/html;charset=UTF-8";
	private String encode = "UTF-8";
	private String username;
	private String password;
	private final String DEFAULT_PORT = "25";
	/**
	 * Values for the template, read only when run executes. Every key and value goes through
	 * toString, so a null value stops the send, and the "subject" entry also becomes the mail
	 * subject.
	 */
	private HashMap<String, Object> hashMap;

	public void setVelocity(String velocity) {
		this.velocity = velocity;
	}

	public void setHost(String host) {
		this.host = host;

	}

	public void setPort(String port) {
		this.port = port;

	}

	public void setSender(String sender) {
		this.sender = sender;

	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;

	}

	public void setUsername(String username) {
		this.username = username;

	}

	public void setPassword(String password) {
		this.password = password;

	}

	public HashMap<String, Object> getHashMap() {
		return hashMap;

	}

	public void setHashMap(HashMap<String, Object> hashMap) {
		this.hashMap = hashMap;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void run() {
		try {
			// A fresh engine is built on each run, so no template state is shared between
			// messages.
			VelocityEngine engine = new VelocityEngine();

			String template = velocity;
			VelocityContext context = new VelocityContext();
			Iterator it = hashMap.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry e = (Map.Entry) it.next();
				context.put(e.getKey().toString(), e.getValue().toString());
			}
			StringWriter writer = new StringWriter();
			// The empty string is only the log tag Velocity puts in its error messages. A template
			// syntax error throws here, and nothing is sent.
			engine.evaluate(context, writer, "", template);
			String html = writer.toString();
			logger.info(html);

			String subject = "";
			try {
				// A missing subject stays empty, which MailSend does not set.
				subject = hashMap.get("subject") == null ? "" : String.valueOf(hashMap.get("subject"));
			} catch (Exception e) {
				logger.error("邮件标题失败");
			}

			String attachment = "";
			String mailbody = html;
			boolean battach = false;

			// This is a system property, so it affects every thread that uses JavaMail in this
			// JVM, not only this message.
			System.setProperty("mail.mime.charset", encode);

			MailSend mailSend = new MailSend();
			mailSend.setSmtpHost(host);
			mailSend.setSmtpPort(port);
			mailSend.setNeedAuth(true);
			mailSend.setEncode(encode);
			mailSend.setContentType(contenttype);
			mailSend.setNamePass(username, password);
			// The order from here matters. init builds the Session from the properties and
			// credentials set above. setAttachment(false) must come before createMessage so that
			// no multipart is made, and createMessage must come before the message setters.
			mailSend.init();
			mailSend.setAttachment(battach);
			mailSend.createMessage();
			mailSend.setSubject(subject);
			mailSend.setFrom(sender);
			mailSend.setTo(receiver);
			mailSend.setBody(mailbody);
			// With an empty string, addFileAffix returns false at once, so the HTML set by setBody
			// stays the whole content.
			mailSend.addFileAffix(attachment);
			mailSend.send();

		} catch (Exception e) {
			// Any failure ends here with only a stack trace, including a null host, port or map,
			// which Properties.put or the map loop rejects. The caller's thread never sees it.
			e.printStackTrace();
		}
	}

}
