/*
 * Base response object carrying a status code, a message and a JSON string of extension values.
 * setValueByExend parses that string and copies matching values into fields marked @ExtendField on
 * the runtime subclass and its superclasses. It therefore only has an effect after extendFields
 * has been set.
 */
package com.selbelor.common;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.selbelor.annotation.ExtendField;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

/**
 * 返回对象基类：状态码、消息，以及扩展字段的存储值（JSON）
 */
public class BaseVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String statusCode;

	private String message;

	/**
	 * 扩展字段值，JSON对象，键为@ExtendField字段名
	 */
	private String extendFields;

	public BaseVO() {
	}

	public BaseVO(String statusCode, String message) {
		this.statusCode = statusCode;
		this.message = message;
	}

	/**
	 * 用存储的扩展值填充运行时类中标注@ExtendField的字段
	 */
	public void setValueByExend() throws IllegalAccessException {
		// Null or whitespace-only JSON means there is nothing to copy, so parsing is skipped.
		if (StringUtils.isBlank(extendFields)) {
			return;
		}
		JSONObject values = JSONObject.parseObject(extendFields);
		// Walks from the concrete subclass up to, but not including, Object because
		// getDeclaredFields returns only the fields of one class; a marked field declared in an
		// intermediate parent is still reached.
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Fields whose name is absent from the JSON keep their current value instead of
				// being set to null.
				if (field.isAnnotationPresent(ExtendField.class) && values.containsKey(field.getName())) {
					// Required so private fields can be written.
					field.setAccessible(true);
					// TypeUtils converts the JSON value to the field's declared type, e.g. a JSON
					// number into an Integer field or a nested object into a bean.
					field.set(this, TypeUtils.cast(values.get(field.getName()), field.getType(), ParserConfig.getGlobalInstance()));
				}
			}
		}
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExtendFields() {
		return extendFields;
	}

	public void setExtendFields(String extendFields) {
		this.extendFields = extendFields;
	}
}
