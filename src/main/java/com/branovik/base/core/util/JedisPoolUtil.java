/*
 * Lazily builds one shared Jedis connection pool from a Spring-provided JedisPoolConfig and
 * configured host, port and optional password, then lends connections that callers hand back
 * through close.
 */
package com.branovik.base.core.util;

import com.branovik.base.core.util.string.StringUtil;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.utils.BeanUtil;

import org.springframework.beans.factory.BeanCreationException;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * 
 * <pre>
 * 描述：获取jedis连接池
 * </pre>
 */
public class JedisPoolUtil {
	/**
	 * Volatile so the unlocked null check in getJedis sees a pool published by another thread.
	 */
	private static volatile JedisPool pool;
	private static JedisPoolConfig jedisPoolConfig;
	
	/**
	 * Runs only under poolInit's lock; throws BeanCreationException when BeanUtil.isEmpty reports
	 * the config bean empty.
	 */
	private static void createJedisPool() {
		if (jedisPoolConfig == null) {
			jedisPoolConfig = AppUtil.getBean(JedisPoolConfig.class);
		}
		if (BeanUtil.isEmpty(jedisPoolConfig)) {
			throw new BeanCreationException("Error creating bean 'JedisPoolConfig'");
		}
		// 初始化连接IP
		String jedisPoolUrl = PropertyUtil.getProperty("redis.jedisPoolUrl", "192.168.1.211");
		String password = PropertyUtil.getProperty("redis.password");
		int port = PropertyUtil.getIntProperty("redis.port", 6379);
		// Without a password property the pool connects without authentication; otherwise a 2000
		// ms timeout is passed along with the password.
		if (StringUtil.isEmpty(password)) {
			pool = new JedisPool(jedisPoolConfig, jedisPoolUrl, port);
		} else {
			pool = new JedisPool(jedisPoolConfig, jedisPoolUrl, port, 2000,
					password);
		}
	}
	
	private synchronized static void poolInit() {
		// Rechecking inside the lock stops two threads that both saw null in getJedis from each
		// building a pool.
		if (pool == null) {
			createJedisPool();
		}
	}

	public static Jedis getJedis() {
		if (pool == null) {
			poolInit();
		}
		return pool.getResource();
	}

	public static void close(Jedis jedis) {
		if (jedis != null) {
			jedis.close();
		}
	}
}
