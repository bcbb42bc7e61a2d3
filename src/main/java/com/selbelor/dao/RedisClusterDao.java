/*
 * Thin Redis client: each method borrows a Jedis connection from one lazily built, process-wide
 * pool and gives it back through try-with-resources. Host and port come from sysconfig.properties,
 * defaulting to a local server on 6379.
 */
package com.selbelor.dao;

import com.selbelor.common.SysProperties;

import java.util.List;
import java.util.Properties;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;

/**
 * Redis访问，地址取自配置 redis_host / redis_port
 */
public class RedisClusterDao {

	/**
	 * Shared by all instances and created on first use, so the configuration is read once.
	 */
	private static JedisPool pool;

	/**
	 * Synchronized so concurrent first calls build one pool rather than several.
	 */
	private static synchronized JedisPool getPool() {
		if (pool == null) {
			Properties p = SysProperties.INSTANCE.getSysProperties();
			JedisPoolConfig config = new JedisPoolConfig();
			// At most 64 connections in total; further borrowers wait for one to be returned.
			config.setMaxTotal(64);
			// A non-numeric redis_port throws NumberFormatException here and leaves pool null, so
			// the next call tries again.
			pool = new JedisPool(config, p.getProperty("redis_host", "127.0.0.1"),
					Integer.parseInt(p.getProperty("redis_port", "6379")));
		}
		return pool;
	}

	public String get(String key) {
		// Closing a pooled Jedis returns it to the pool instead of closing the socket.
		try (Jedis jedis = getPool().getResource()) {
			return jedis.get(key);
		}
	}

	public void set(String key, String value) {
		try (Jedis jedis = getPool().getResource()) {
			jedis.set(key, value);
		}
	}

	public void del(String key) {
		try (Jedis jedis = getPool().getResource()) {
			jedis.del(key);
		}
	}

	/**
	 * Atomic on the server; a missing key counts from 0, so the first call returns 1.
	 */
	public long incr(String key) {
		try (Jedis jedis = getPool().getResource()) {
			return jedis.incr(key);
		}
	}

	public List<String> getList(String key) {
		try (Jedis jedis = getPool().getResource()) {
			// Range 0 to -1 is the whole list; a missing key gives an empty list.
			return jedis.lrange(key, 0, -1);
		}
	}

	public void lpush(String key, String value) {
		try (Jedis jedis = getPool().getResource()) {
			// Prepends, so getList returns the newest value first.
			jedis.lpush(key, value);
		}
	}

	/**
	 * 订阅频道，阻塞当前线程直至取消订阅
	 */
	public void subscribe(JedisPubSub listener, String[] channels) {
		// The borrowed connection stays out of the pool for as long as the subscription lasts.
		try (Jedis jedis = getPool().getResource()) {
			jedis.subscribe(listener, channels);
		}
	}
}
