/*
 * Holds one piece of a data rule: optional left and right brackets, a connector, a property code
 * and type, a logic string and a value, placed by itemOrder. All pieces are plain strings that
 * this class stores unchanged and never checks.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 数据规则条目
 */
public class RuleItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ruleId;

	/**
	 * itemOrder is an Integer, so it can be null; code that sorts items by it has to handle that
	 * case.
	 */
	private Integer itemOrder;

	private String leftBracket;

	private String connector;

	private String propertyCode;

	private String propertyType;

	private String logic;

	private String propertyValue;

	/**
	 * Each item carries its own brackets, so matching left and right brackets across items is up
	 * to whoever joins them.
	 */
	private String rightBracket;

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public Integer getItemOrder() {
		return itemOrder;
	}

	public void setItemOrder(Integer itemOrder) {
		this.itemOrder = itemOrder;
	}

	public String getLeftBracket() {
		return leftBracket;
	}

	public void setLeftBracket(String leftBracket) {
		this.leftBracket = leftBracket;
	}

	public String getConnector() {
		return connector;
	}

	public void setConnector(String connector) {
		this.connector = connector;
	}

	public String getPropertyCode() {
		return propertyCode;
	}

	public void setPropertyCode(String propertyCode) {
		this.propertyCode = propertyCode;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getLogic() {
		return logic;
	}

	public void setLogic(String logic) {
		this.logic = logic;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public String getRightBracket() {
		return rightBracket;
	}

	public void setRightBracket(String rightBracket) {
		this.rightBracket = rightBracket;
	}
}
