/*
 * Thin wrapper over StringRedisTemplate for string values with expiry set and read in seconds.
 */
package com.ellaren.server.util;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * String values in Redis, with their expiry in seconds.
 */
@Component
public class RedisOperator {

	@Autowired
	private StringRedisTemplate redisTemplate;

	public void set(String key, String value, long timeout) {
		redisTemplate.opsForValue().set(key, value, timeout, TimeUnit.SECONDS);
	}

	public String get(String key) {
		// Null when the key is absent or has expired.
		return redisTemplate.opsForValue().get(key);
	}

	/**
	 * Seconds left before the key expires; -2 when it does not exist.
	 */
	public long ttl(String key) {
		// -1 when the key exists but has no expiry.
		return redisTemplate.getExpire(key, TimeUnit.SECONDS);
	}

	public void del(String key) {
		// Deleting a missing key has no effect.
		redisTemplate.delete(key);
	}
}
