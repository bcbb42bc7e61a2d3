/*
 * Names three message channels, each with the string value identifying the channel and a Chinese
 * description, read through getValue and getDesc.
 */
package com.selbelor.enumerate;

public enum MessageChannelEnum {
	MESSAGE_CHANNEL("message", "普通消息通道"),
	FRIENDS_REQ_MESSAGE_CHANNEL("friends_req_message", "加好友消息通道"),
	ORDER_MESSAGE_CHANNEL("order_message", "订单消息通道");
	
	
	private final String value;

	private final String desc;

	private MessageChannelEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
	
}
