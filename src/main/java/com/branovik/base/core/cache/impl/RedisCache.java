package com.branovik.base.core.cache.impl;

import com.branovik.base.core.cache.ICache;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * ICache on Redis: each key is a Redis key holding one value, written through the template's
 * serializers.
 */
public class RedisCache<T> implements ICache<T> {

	private final RedisTemplate<String, T> redisTemplate;

	public RedisCache(RedisTemplate<String, T> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	@Override
	public T getByKey(String key) {
		return redisTemplate.opsForValue().get(key);
	}

	@Override
	public void add(String key, T value) {
		redisTemplate.opsForValue().set(key, value);
	}

	@Override
	public void delByKey(String key) {
		redisTemplate.delete(key);
	}
}
