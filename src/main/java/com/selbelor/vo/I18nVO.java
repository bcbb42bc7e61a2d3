/*
 * Holds one translated text: a key, its value for a given language, and a resourceType string.
 */
package com.selbelor.vo;

import com.selbelor.common.BaseVO;

/**
 * 国际化资源
 */
public class I18nVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here makes a key and language pair unique; that is up to whoever stores these
	 * objects.
	 */
	private String key;

	private String value;

	private String language;

	private String resourceType;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
}
