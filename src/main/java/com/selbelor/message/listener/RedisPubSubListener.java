/*
 * Jedis subscriber that only logs: each received message and each subscription confirmation goes
 * to the info log with its channel, and nothing else is done with them.
 */
package com.selbelor.message.listener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisPubSub;

/**
 * 好友请求、订单等消息通道的订阅者
 */
public class RedisPubSubListener extends JedisPubSub {

	private static final Logger logger = LoggerFactory.getLogger(RedisPubSubListener.class);

	@Override
	public void onMessage(String channel, String message) {
		logger.info("收到消息 channel=" + channel + " message=" + message);
	}

	@Override
	public void onSubscribe(String channel, int subscribedChannels) {
		// subscribedChannels is the running total after this subscription and is not logged.
		logger.info("订阅频道 " + channel);
	}
}
