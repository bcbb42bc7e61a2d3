/*
 * Entry points that send mail using server settings read from sysconfig.properties. mailMessage
 * hands a Velocity template and its values to a MailMessage on a new thread. sendMail adds the
 * dev-mode receiver filter, the decrypted password and the subject before calling mailMessage.
 * sendTemplateMail renders a FreeMarker template stored through MailMsgMapper on the Spring
 * taskExecutor pool and passes the output to sendMail. The sendMailMessage and sendHtmlEmail
 * variants fill MailSenderInfo or MailSendVO with the same settings and hand them to
 * SimpleMailSender.
 */
package com.selbelor.util;

import com.alibaba.druid.filter.config.ConfigTools;
import com.selbelor.common.SysProperties;
import com.selbelor.dao.MailMsgMapper;
import com.selbelor.vo.MailMsgVO;
import com.selbelor.vo.MailSendVO;
import com.selbelor.vo.MailSenderInfo;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.ui.freemarker.FreeMarkerConfigurationFactory;

public class MailUtil {

	private static Logger logger = LoggerFactory.getLogger(MailUtil.class);

	/**
	 * Returns as soon as the thread starts, so rendering and sending failures are only printed on
	 * that thread. The map is passed by reference and read later, so the caller must not change it
	 * after this call. It must also hold no null values.
	 */
	public static void mailMessage(String host, String port, String sender, String username, String password, String receiver,
			String velocity, HashMap<String, Object> hashMap) {

		MailMessage mailMessage = new MailMessage();
		mailMessage.setHost(host);
		mailMessage.setPort(port);
		mailMessage.setSender(sender);
		mailMessage.setUsername(username);
		mailMessage.setPassword(password);
		mailMessage.setReceiver(receiver);
		mailMessage.setVelocity(velocity);
		mailMessage.setHashMap(hashMap);
		new Thread(mailMessage).start();
	}
	
	/**
	 * 发送邮件
	 * @param receiver
	 * @param velocity
	 * @param subject
	 */
	public static void sendMail(String receiver, String velocity, String subject){
		Properties p = SysProperties.INSTANCE.getProperties("sysconfig.properties");
		String mode = p.getProperty("mode");
		// Any other mode value, including a missing one, lets every receiver through.
		if("dev".equals(mode))
		{
			String devEmail = p.getProperty("dev_email");
			
			// This is a substring test against the whole dev_email value. A missing dev_email lets
			// no receiver through; a null receiver throws NullPointerException here.
			if(devEmail == null || !devEmail.contains(receiver))
			{
				return;
			}
			
		}
		
		String host = p.getProperty("mail_host");
		// The port is read from the key mail_post here and in the other senders below, so the
		// config file must use that key.
		String port = p.getProperty("mail_post");
		String sender = p.getProperty("mail_sender");
		String username = p.getProperty("mail_username");
		String password = "";
		try{
			// If decryption fails, the cause is logged, the password stays empty and sending goes
			// ahead with it.
			password = ConfigTools.decrypt(p.getProperty("mail_password"));
		}catch(Exception e){
			logger.error("邮件密码解密失败", e);
		}
		// Only the subject reaches the Velocity context. Any other $reference in the velocity text
		// is left as written.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("subject", subject);
		mailMessage(host, port, sender, username, password, receiver, velocity, hashMap);
	}

	/**
	 * A manual run of mailMessage. Because mailMessage returns at once, the "end" line is logged
	 * before the mail is sent.
	 */
	public static void main(String[] args) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("name", "李四2");
		hashMap.put("date", DataFormatUtil.parseDateString(new Date()));
		hashMap.put("subject", "演示企业采购订单4500001012");
		hashMap.put("url", "http://srm.example/login/login.html");
		logger.info("=========begin" + "==========" + new DateTime());
		MailUtil.mailMessage("smtp.mailhost.example", "25", "sender@mailhost.example", "sender@mailhost.example", "<password>",
				"receiver@mailhost.example", "收件人：$name  $subject  $url  $date", hashMap);
		logger.info("=========end" + "============" + new DateTime());
	}
	
	/**
	 * No dev-mode receiver filter applies here, unlike sendMail. The parameter order is email,
	 * content, subject.
	 */
	public static void sendMailMessage(String email, String content, String subject) {
		Properties p = SysProperties.INSTANCE.getProperties("sysconfig.properties");
		String host = p.getProperty("mail_host");
		String port = p.getProperty("mail_post");
		String sender = p.getProperty("mail_sender");
		String username = p.getProperty("mail_username");
		
		MailSenderInfo mailInfo = new MailSenderInfo();
		mailInfo.setMailServerHost(host);
		mailInfo.setMailServerPort(port);
		mailInfo.setValidate(true);
		mailInfo.setUserName(username);
		String password = "";
		try{
			password = ConfigTools.decrypt(p.getProperty("mail_password"));
		}catch(Exception e){
			logger.error("邮件密码解密失败", e);
		}
		mailInfo.setPassword(password);
		mailInfo.setFromAddress(sender);
		mailInfo.setToAddress(email);

		mailInfo.setSubject(subject);
		mailInfo.setContent(content);
		SimpleMailSender.sendTextMail(mailInfo);
	}
	/**
	 * The caller's VO already carries receiver, subject and content. This method overwrites its
	 * server, credentials and sender fields with the configured values.
	 */
	public static void sendMailMessage(MailSendVO mailSendVO) {
		
		Properties p = SysProperties.INSTANCE.getProperties("sysconfig.properties");
		String host = p.getProperty("mail_host");
		String port = p.getProperty("mail_post");
		String sender = p.getProperty("mail_sender");
		String username = p.getProperty("mail_username");
		
		mailSendVO.setMailServerHost(host);
		mailSendVO.setMailServerPort(port);
		mailSendVO.setValidate(true);
		mailSendVO.setUserName(username);
		String password = "";
		try{
			password = ConfigTools.decrypt(p.getProperty("mail_password"));
		}catch(Exception e){
			logger.error("邮件密码解密失败", e);
		}
		mailSendVO.setPassword(password);
		mailSendVO.setFromAddress(sender);
		SimpleMailSender.sendHtmlMail(mailSendVO);
	}
	/**
	 * The same as the text variant above, but it sends HTML. Note that the parameter order here is
	 * email, subject, content.
	 */
	public static void sendHtmlEmail(String email, String subject, String content) {
		Properties p = SysProperties.INSTANCE.getProperties("sysconfig.properties");
		String host = p.getProperty("mail_host");
		String port = p.getProperty("mail_post");
		String sender = p.getProperty("mail_sender");
		String username = p.getProperty("mail_username");
		
		MailSenderInfo mailInfo = new MailSenderInfo();
		mailInfo.setMailServerHost(host);
		mailInfo.setMailServerPort(port);
		mailInfo.setValidate(true);
		mailInfo.setUserName(username);
		String password = "";
		try{
			password = ConfigTools.decrypt(p.getProperty("mail_password"));
		}catch(Exception e){
			logger.error("邮件密码解密失败", e);
		}
		mailInfo.setPassword(password);
		mailInfo.setFromAddress(sender);
		mailInfo.setToAddress(email);
	
		mailInfo.setSubject(subject);
		mailInfo.setContent(content);
		SimpleMailSender.sendHtmlMail(mailInfo);
	}
	
	/**
	 * 发送ftl模板邮件
	 * @param receiver 收件人邮箱
	 * @param elsAccount 账户
	 * @param msgModule 消息模板key
	 * @param msgType
	 * @param variables
	 */
	public static void sendTemplateMail(final String receiver, final String elsAccount, final String msgModule,final String msgType, final Map<String, Object> variables) {

		// The bean is looked up by name, and the method returns as soon as the task is queued.
		ThreadPoolTaskExecutor taskExecutor = (ThreadPoolTaskExecutor)SpringContextHelper.getBean("taskExecutor");
		taskExecutor.execute( new Runnable(){
		    @Override
		    public void run() {
		    	FreeMarkerConfigurationFactory configurationFactory = new FreeMarkerConfigurationFactory();
		    	MailMsgMapper msgMapper = SpringContextHelper.getBean(MailMsgMapper.class);
		    	MailMsgVO mailMsgVO = msgMapper.read(elsAccount, msgModule,msgType);
				// Exceptions thrown inside this task go to the executor, not to the caller of
				// sendTemplateMail. A missing template is therefore only logged.
				if(mailMsgVO==null){
					logger.error("module为【"+msgModule +"】邮件模板不存在，无法发送邮件!");
					throw new RuntimeException("module为【"+msgModule +"】邮件模板不存在，无法发送邮件!");
				} 

				try {
					Configuration cfg = configurationFactory.createConfiguration();
					
					StringTemplateLoader templateLoader = new StringTemplateLoader();
					// A new Configuration and loader are built on every run, and the stored text
					// is registered under one fixed name. Nothing is cached between calls, so an
					// edited template takes effect on the next mail.
					templateLoader.putTemplate("emailContent", mailMsgVO.getMsgContent());
					cfg.setTemplateLoader(templateLoader);
					
					Template template = cfg.getTemplate("emailContent", "UTF-8");

					StringWriter writer = new StringWriter();
					// Under FreeMarker's default settings, a reference missing from variables
					// throws. The catch below then logs it and ends the task without sending.
					template.process(variables, writer);

					String content = writer.toString();
					// sendMail treats its text as a Velocity template, so the FreeMarker output goes
					// in an unparsed block (#[[ ]]#, a "]]#" inside reopened) and is not evaluated again.
					sendMail(receiver, "#[[" + content.replace("]]#", "]]#]]#[[#") + "]]#", mailMsgVO.getSubject());
				} catch (Exception e) {
					logger.error("邮件发送出错",e);
					throw new RuntimeException("邮件发送出错:"+e.getMessage());
				}
		    }
		});
	}

}
