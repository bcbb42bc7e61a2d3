/*
 * Names the integration kinds, each with a code and a label.
 */
package com.selbelor.enumerate;

public enum IntegrationTypeEnum {
	
	//标准SAP接口:NormalSAP
	//标准中间表接口:NormalMiddleTable
	//自定义SAP接口:SAP
	NORMAL_SAP("NormalSAP", "标准SAP"),
	NORMAL_MIDDLE("NormalMiddleTable", "标准中间表"),
	SAP("SAP", "SAP"),
	WEBSERVICE("WebService", "Web Service");
	
	
	
	private final String value;

	private final String desc;

	private IntegrationTypeEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
	
	/**
	 * Maps a code to a label by exact, case-sensitive comparison; "SAP" yields "自定义SAP" rather
	 * than the SAP constant's own label, an unknown key such as "Foo" comes back unchanged, and a
	 * null key throws NullPointerException.
	 */
	public static String getDesc(String key) {
		if (key.equals("NormalSAP"))
			return "标准SAP";
		if (key.equals("NormalMiddleTable"))
			return "标准中间表";
		if (key.equals("SAP"))
			return "自定义SAP";
		if (key.equals("WebService"))
			return "Web Service";
		return key;
	}
}
