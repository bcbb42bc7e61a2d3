/*
 * Implements a JSP tag that checks whether the logged-in account may perform the operation named
 * by authCode on a supplier account, and if not, prints a script that shows a localized refusal
 * and closes the current desktop window. doStartTag gets a result string from the auth service,
 * turns it into a supplier label and module name through getI18n, and builds the message; the body
 * is never evaluated.
 */
package com.selbelor.web.tag;

import com.selbelor.service.I18nService;
import com.selbelor.service.SupplierAuthSetService;
import com.selbelor.util.SpringContextHelper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 供应商权限组引导标签
 */
public class SupplierAuthTag extends TagSupport  {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both services are looked up by bean name from the Spring context each time a tag instance is
	 * created.
	 */
	private SupplierAuthSetService supplierAuthSetService = (SupplierAuthSetService) SpringContextHelper.getBean("supplierAuthSetServiceImpl");
	private I18nService i18nService = (I18nService) SpringContextHelper.getBean("i18nServiceImpl");

	private String toElsAccount;//供应商账号
	private String elsAccount;//用户当前登录账号
	private String authCode;//权限编码

	public String getToElsAccount() {
		return toElsAccount;
	}

	public void setToElsAccount(String toElsAccount) {
		this.toElsAccount = toElsAccount;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getElsAccount() {
		return elsAccount;
	}

	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	@Override
	public int doStartTag() throws JspTagException {
		// A blank current or supplier account skips the check, so nothing is printed.
		if (StringUtils.isBlank(this.elsAccount) || StringUtils.isBlank(this.toElsAccount) ) {
			return SKIP_BODY;
		}
		String result = this.supplierAuthSetService.checkAuth(this.elsAccount, this.toElsAccount, this.authCode);
		// Only the exact string "success" grants access; any other result, null included, leads to
		// the refusal.
		if ("success".equals(result)) {
			return SKIP_BODY;
		}
		HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
		//获得语言
		String language = (String)request.getSession().getAttribute("language");
		String supplierName = "";
		if ("supplier".equals(result)) {
			supplierName = getI18n(language, "i18n_enquiry_label_supplier", "供应商");
		} else if("potentialSupplier".equals(result)){
			supplierName = getI18n(language, "i18n_label_potential_supplier", "潜在供应商");
		} else if("unfamiliarSupplier".equals(result)){
			supplierName = getI18n(language, "i18n_label_unfamiliar_supplier", "陌生供应商");
		} else {
			supplierName = getI18n(language, "i18n_label_eliminate_supplier", "失效供应商");
		}
		// The key is built from authCode, e.g. "A" looks up i18n_msgModule_A; a missing entry
		// yields the empty default and the generic no-permission message.
		String moduleCode = getI18n(language, "i18n_msgModule_" + this.authCode, "");
		if (StringUtils.isBlank(moduleCode)) {
			result = "【" + supplierName + "】 " + getI18n(language, "i18n_label_noAuth", "不能进行此操作");
		}else{
			String operation = getI18n(language, "i18n_label_cannotOperate", "不能操作" );
			result = "【"+ supplierName +"】 " + operation + " 【" + moduleCode +"】 ";
		}
		JspWriter out = this.pageContext.getOut();
		try {
			// The message is escaped for a JavaScript string before it goes inside the
			// single-quoted alert argument.
			out.print(
					"<script type=\"text/javascript\">alert('" + StringEscapeUtils.escapeJavaScript(result) + "',3);parent.elsDeskTop.closeCurWin(window.frameElement.name.substring(10));</script>");
		} catch (IOException e) {
		}
		return SKIP_BODY;
	}
	
	/**
	 * Falls back to defVal when the service returns a blank or null value.
	 */
	private String getI18n(String language,String key,String defVal){
		String returnStr = defVal;
		String val = this.i18nService.getResource(key, language);
		if(StringUtils.isNotBlank(val)){
			returnStr = val;
		}
		return returnStr;
	}
	
	public int doEndTag() throws JspTagException {
		return EVAL_PAGE;
	}
}
