/*
 * Checks the TENANT key convertor. A @Cached method keyed by id gets the tenant code from
 * TenantContext appended to its key, so one id under two tenants yields two Redis entries and two
 * results. Each test clears the tenant afterwards, since the code is held per thread.
 */
package com.branovik.base.jetcache;

import static org.assertj.core.api.Assertions.assertThat;

import com.alicp.jetcache.anno.Cached;
import com.branovik.base.core.context.TenantContext;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest
class TenantKeyConvertorTest {

	/**
	 * Each real call returns the next number, so equal results mean a cache hit and different ones
	 * a miss.
	 */
	public static class CountingService {
		final AtomicInteger calls = new AtomicInteger();

		/**
		 * For id k1 under tenant t1, the Redis key is test:tenant:k1:t1.
		 */
		@Cached(name = "test:tenant:", key = "#id", keyConvertor = "TENANT")
		public Integer next(String id) {
			return calls.incrementAndGet();
		}
	}

	@TestConfiguration
	static class Config {
		@Bean
		CountingService countingService() {
			return new CountingService();
		}
	}

	@Autowired
	CountingService service;
	@Autowired
	StringRedisTemplate redisTemplate;
	@Autowired
	TenantContext tenantContext;

	@AfterEach
	void clean() {
		tenantContext.cleanAll();
	}

	@Test
	void keyCarriesTenantCode() {
		// A unique id per run, so no entry left from an earlier run is hit.
		String id = "k" + System.nanoTime();
		tenantContext.setTenantCodeThreadLocal("t1");
		Integer first = service.next(id);
		assertThat(service.next(id)).isEqualTo(first);
		assertThat(redisTemplate.hasKey("test:tenant:" + id + ":t1")).isTrue();

		// A new tenant gives a new key, so the method runs again and returns a new count.
		tenantContext.setTenantCodeThreadLocal("t2");
		assertThat(service.next(id)).isNotEqualTo(first);
		assertThat(redisTemplate.hasKey("test:tenant:" + id + ":t2")).isTrue();
		// Both keys are removed, since Redis entries outlive the test.
		redisTemplate.delete(java.util.List.of("test:tenant:" + id + ":t1", "test:tenant:" + id + ":t2"));
	}
}
