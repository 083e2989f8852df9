/*
 * Runs the tenant-keyed CountingService with base.jetcache.cache-type set to LOCAL. Results are
 * still cached, but no Redis key is written, so the property takes over from the cache type on the
 * annotation.
 */
package com.branovik.base.jetcache;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.core.context.TenantContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest(properties = "base.jetcache.cache-type=LOCAL")
@Import(TenantKeyConvertorTest.Config.class)
class ConfigMapPostConstructTest {

	@Autowired
	TenantKeyConvertorTest.CountingService service;
	@Autowired
	StringRedisTemplate redisTemplate;
	@Autowired
	TenantContext tenantContext;

	@Test
	void configuredTypeReplacesTheAnnotatedOne() {
		String id = "local" + System.nanoTime();
		tenantContext.setTenantCodeThreadLocal("t1");
		try {
			// The second call returns the first result instead of a new count, so the value was
			// cached.
			Integer first = service.next(id);
			assertThat(service.next(id)).isEqualTo(first);
			assertThat(redisTemplate.hasKey("test:tenant:" + id + ":t1")).isFalse();
		} finally {
			// Clears the tenant code so it does not stay on the thread.
			tenantContext.cleanAll();
		}
	}
}
