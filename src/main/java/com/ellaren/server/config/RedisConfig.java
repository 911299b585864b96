/*
 * Sets up two Redis paths that share one connection factory. One is Spring's cache abstraction,
 * enabled here for @Cacheable. The other is a RedisTemplate that code can inject and write through
 * directly. Both store keys as strings and values as JSON.
 */
package com.ellaren.server.config;

import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializationContext.SerializationPair;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * Redis as the cache behind @Cacheable, and the redisCacheTemplate the event controllers write
 * through; both keep their values as JSON, so the VOs need not be Serializable.
 */
@Configuration
@EnableCaching
public class RedisConfig {

	@Bean
	public RedisTemplate<String, Object> redisCacheTemplate(RedisConnectionFactory connectionFactory) {
		RedisTemplate<String, Object> template = new RedisTemplate<>();
		template.setConnectionFactory(connectionFactory);
		// String keys stay readable to other clients, such as a StringRedisTemplate on the same
		// keys.
		template.setKeySerializer(RedisSerializer.string());
		// The JSON serializer stores each value's class name with it, so a read returns the
		// original type rather than a plain map.
		template.setValueSerializer(RedisSerializer.json());
		return template;
	}

	@Bean
	public RedisCacheConfiguration redisCacheConfiguration() {
		// Only the value serializer differs from Spring's defaults. Entries keep the default of no
		// expiry and the cache-name key prefix.
		return RedisCacheConfiguration.defaultCacheConfig()
				.serializeValuesWith(SerializationPair.fromSerializer(RedisSerializer.json()));
	}
}
