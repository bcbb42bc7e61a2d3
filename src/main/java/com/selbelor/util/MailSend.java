/*
 * Wraps JavaMail to build and send one MIME message over SMTP. Setters for host, port and auth
 * fill a Properties object. init turns that object into a Session, using an authenticator made
 * from the setNamePass credentials when needAuth is set. createMessage then builds the MimeMessage
 * on that session and, if the attachment flag is set, an empty multipart. The address, subject,
 * body and attachment calls print a line and return false on failure, while send lets its
 * exceptions through. Call setNamePass before init, init before createMessage, setAttachment
 * before createMessage and setBody, and createMessage before any message setter.
 */
package com.selbelor.util;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.commons.lang.StringUtils;

public class MailSend {

	private String encode;

	private Session session;

	private Properties props;

	private String contentType;

	private MimeMessage message;

	private Multipart multipart;

	private String username;

	private String password;

	/**
	 * Kept true unless changed directly, since no setter writes this field. setNeedAuth only
	 * changes the mail.smtp.auth property.
	 */
	private boolean needAuth = true;

	/**
	 * Chooses between one plain body set on the message and a multipart that collects body, file
	 * and inline parts until send.
	 */
	private boolean attachment = false;

	public static final String MAIL_SMTP = "smtp";

	public static final String MAIL_SEPARATOR = ";";

	public static final String MAIL_SMTP_HOST = "mail.smtp.host";

	public static final String MAIL_SMTP_PORT = "mail.smtp.port";

	public static final String MAIL_SMTP_AUTH = "mail.smtp.auth";

	public MailSend() {
		props = new Properties();
	}

	public void setContentType(String ContentType) {
		contentType = ContentType;
	}
	
	public void setEncode(String encode){
		this.encode = encode;
	}

	public boolean isAttachment() {
		return attachment;
	}

	public void setAttachment(boolean attachment) {
		this.attachment = attachment;
	}

	public void setSmtpHost(String host) {
		System.out.println(MAIL_SMTP_HOST + "=" + host);
		props.put(MAIL_SMTP_HOST, host);
	}
	
	public void setSmtpPort(String port) {
		System.out.println(MAIL_SMTP_PORT + "=" + port);
		props.put(MAIL_SMTP_PORT, port);
	}
	
	public void setNeedAuth(boolean needauth) {
		System.out.println(MAIL_SMTP_AUTH + "=" + needauth);
		// Stored as the string "true" or "false", because JavaMail reads session properties as
		// strings.
		props.put(MAIL_SMTP_AUTH, String.valueOf(needauth));
	}
	
	/**
	 * These credentials are read only by init, so they must be set before it.
	 */
	public void setNamePass(String name, String pass) {
		username = name;
		password = pass;
	}

	public boolean setFrom(String from) {
		System.out.println("set from=" + from);
		try {
			message.setFrom(new InternetAddress(from));
			return true;
		} catch (Exception e) {
			System.out.println("set from failed.");
		}
		return false;
	}
	
	public boolean setTo(String to) {
		System.out.println("set to=" + to);
		if (to == null || to.equals("")) {
		}else {
			try {
				String[] tos = to.split(MAIL_SEPARATOR);
				for (int i = 0; i < tos.length; i++) {
					message.addRecipients(Message.RecipientType.TO,
							InternetAddress.parse(tos[i]));
				}
				return true;
			} catch (Exception e) {
				System.out.println("set to failed.");
			}
		}
		return false;
	}
	
	public boolean setCopyTo(String copyto) {
		System.out.println("set copyto=" + copyto);
		// Unlike setTo, this uses isBlank, so a whitespace-only string also counts as no copy
		// address.
		if (StringUtils.isBlank(copyto)) {
		} else {
			try {
				String[] copy = copyto.split(MAIL_SEPARATOR);
				for (int i = 0; i < copy.length; i++) {
					message.addRecipients(Message.RecipientType.CC,
							InternetAddress.parse(copy[i]));
				}
				return true;
			} catch (Exception e) {
				System.out.println("set copyto failed.");
			}
		}
		return false;
	}
	
	public boolean setPCopyTo(String pcopyto) {
		System.out.println("set pcopyto=" + pcopyto);
		if (StringUtils.isBlank(pcopyto)) {
		} else {
			try {
			String[] copy = pcopyto.split(MAIL_SEPARATOR);
			for (int i = 0; i < copy.length; i++) {
				message.addRecipients(Message.RecipientType.BCC,
						InternetAddress.parse(copy[i]));
			}
			return true;
			} catch (Exception e) {
				System.out.println("set pcopyto failed.");
			}
		}
		return false;
	}

	/**
	 * Must run after the host, port, auth and credential calls, because the Session is built from
	 * their values as they stand at this point.
	 */
	public boolean init() {
		try {
			System.out.println("Session begin...");
			if (needAuth) {
				MyAuthenticator auth = new MyAuthenticator(username, password);
				session = Session.getInstance(props, auth);
			} else
				session = Session.getInstance(props);
			return true;
		} catch (Exception e) {
			System.out.println("Session.getInstance faild " + e);
			return false;
		}
	}

	public void createMessage() {
		System.out.println("MimeMEssage begin...");
		try {
			// The multipart exists only when attachment was true at this moment. setBody,
			// addFileAffix and setHtml depend on it in attachment mode, and otherwise fail inside
			// their own catch and return false.
			message = new MimeMessage(session);
			if (attachment)
				multipart = new MimeMultipart();
		} catch (Exception e) {
			System.out.println("MimeMessage failed " + e.toString());
		}
	}

	public boolean setSubject(String mailSubject) {
		System.out.println("set title begin...");
		try {
			// A blank subject is skipped but still returns true, so the message goes out with no
			// Subject header.
			if(StringUtils.isNotBlank(mailSubject))
				message.setSubject(mailSubject);
			return true;
		} catch (Exception e) {
			System.out.println("set title faild.");
			return false;
		}
	}

	public boolean setBody(String mailBody) {
		try {
			if (attachment) {
				BodyPart bp = new MimeBodyPart();
				// A meta tag naming the encode charset is put before the body text. In attachment
				// mode the body becomes one part of the multipart, and otherwise it replaces the
				// message content.
				bp.setContent("<meta http-equiv=Content-Type content=text/html; charset="
						+ encode + ">" + mailBody, contentType);
				multipart.addBodyPart(bp);
			} else {
				message.setContent(
						"<meta http-equiv=Content-Type content=text/html; charset="
								+ encode + ">" + mailBody, contentType);
			}
			return true;
		} catch (Exception e) {
			System.out.println("set body faild. " + e);
			return false;
		}
	}

	public boolean addFileAffix(String filename) {
		// attachment
		System.out.println("add attachment...");
		// A blank name returns false without touching the message. Otherwise each ';'-separated
		// path becomes one part.
		if (StringUtils.isBlank(filename)) {
			return false;
		}
		String file[] = filename.split(MAIL_SEPARATOR);
		try {
			for (int i = 0; i < file.length; i++) {
				BodyPart bp = new MimeBodyPart();
				FileDataSource fileDataSource = new FileDataSource(file[i]);
				bp.setDataHandler(new DataHandler(fileDataSource));
				System.out.println("attachment name:" + fileDataSource.getName());
				// Encodes the file name in the configured charset, so that names outside ASCII
				// survive in the MIME header.
				bp.setFileName(MimeUtility.encodeWord(
						fileDataSource.getName(), encode, null));
				multipart.addBodyPart(bp);
			}
			return true;
		} catch (Exception e) {
			System.err.println("add attachment faild " + e);
		}
		return false;
	}

	public boolean setHtml(String htmlpath) {
		try {
			if (StringUtils.isNotBlank(htmlpath)) {
				// about html
				BodyPart mbp = new MimeBodyPart();
				DataSource ds = new FileDataSource(htmlpath);
				mbp.setDataHandler(new DataHandler(ds));
				// The fixed Content-ID lets an HTML part refer to this file as cid:meme. A blank
				// path adds nothing and still returns true.
				mbp.setHeader("Content-ID", "meme");
				multipart.addBodyPart(mbp);
			}
			return true;
		} catch (Exception e) {
			System.err.println("set html faild " + e);
		}
		return false;
	}

	public void send() throws Exception {
		if (attachment)
			message.setContent(multipart);
		message.saveChanges();
		System.out.println("sending mail,please wait...");
		Transport transport = session.getTransport(MAIL_SMTP);
		// The no-argument connect takes host, port and credentials from the session's properties
		// and authenticator.
		transport.connect();
		try {
			// getAllRecipients covers the TO, CC and BCC addresses together. The finally block
			// closes the connection even when sending throws, and the exception then reaches the
			// caller.
			transport.sendMessage(message, message.getAllRecipients());
			System.out.println("send mail successfully");
		} finally {
			transport.close();
		}
	}

}
