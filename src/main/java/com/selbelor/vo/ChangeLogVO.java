/*
 * Records one field change of an object: the account and class it belongs to, the field, its
 * values before and after, a reason, who made it and when.
 */
package com.selbelor.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 变更日志：一个字段的新旧值
 */
public class ChangeLogVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String elsAccount;

	private String objectClass;

	private String fieldName;

	/**
	 * Old and new values are plain strings, so numbers, dates or other types have to be turned
	 * into text before they are stored here.
	 */
	private String oldValue;

	private String newValue;

	private String logReason;

	private String maker;

	/**
	 * The Date is stored and returned as the same object, so changing that object later changes
	 * this record.
	 */
	private Date createDate;

	public String getElsAccount() {
		return elsAccount;
	}

	public void setElsAccount(String elsAccount) {
		this.elsAccount = elsAccount;
	}

	public String getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getLogReason() {
		return logReason;
	}

	public void setLogReason(String logReason) {
		this.logReason = logReason;
	}

	public String getMaker() {
		return maker;
	}

	public void setMaker(String maker) {
		this.maker = maker;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
