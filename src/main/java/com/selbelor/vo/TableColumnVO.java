/*
 * Configures one column of a table: its code, display name, data type, hidden flag and sort
 * position, keyed by tableCode and columnCode.
 */
package com.selbelor.vo;

import java.io.Serializable;

/**
 * 表格列配置
 */
public class TableColumnVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableCode;

	private String columnCode;

	private String columnName;

	private String dataType;

	/**
	 * isHidden is a String flag, so its bean property is isHidden with the getter getIsHidden, and
	 * any text is accepted.
	 */
	private String isHidden;

	/**
	 * sortNo is an Integer and can be null, so code that orders columns by it must handle that
	 * case.
	 */
	private Integer sortNo;

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	public String getColumnCode() {
		return columnCode;
	}

	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	public Integer getSortNo() {
		return sortNo;
	}

	public void setSortNo(Integer sortNo) {
		this.sortNo = sortNo;
	}
}
