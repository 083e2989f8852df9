/*
 * Exercises the Redis-backed helpers and the mail error log: a failed mail becomes a stored error
 * record carrying the exception's stack trace, a pooled Jedis connection round-trips a key, and
 * the injected cache adds, reads and deletes a value. The Redis tests need a server reachable from
 * this machine.
 */
package com.branovik.base.common;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.core.cache.ICache;
import com.branovik.base.core.mail.model.Mail;
import com.branovik.base.core.mail.model.MailLogError;
import com.branovik.base.core.util.JedisPoolUtil;
import com.branovik.base.core.util.MailLogErrorUtil;

import java.io.Serializable;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import redis.clients.jedis.Jedis;

class RedisHelpersTest extends CommonTestSupport {

	@Autowired
	ICache<Serializable> cache;

	@Test
	void failedMailGoesToTheApplicationsStoreWithItsStackTrace() {
		Mail mail = new Mail();
		mail.setSubject("c002 subject");
		mail.setContent("c002 content");
		mail.setReceiverAddresses("a@example.org");
		mail.setReceiverAddressesId("u1");
		mail.setSendDate(new Date());
		MailLogErrorUtil.saveErrorLog(mail, new IllegalStateException("c002 smtp down"));
		// The record is read back from the list the support class collects, taking its last entry
		// as the one this call saved.
		MailLogError saved = SAVED_MAIL_ERRORS.get(SAVED_MAIL_ERRORS.size() - 1);
		assertThat(saved.getSubject()).isEqualTo("c002 subject");
		assertThat(saved.getReceiverId()).isEqualTo("u1");
		// The reason holds the printed stack trace, so it has both the class-and-message line and
		// frames from this codebase.
		assertThat(saved.getReason()).contains("IllegalStateException: c002 smtp down", "at com.branovik");
		assertThat(saved.getId()).isNotBlank();
		assertThat(saved.getCreateTime()).isNotNull();
	}

	@Test
	void jedisPoolConnectsToThisMachinesRedis() {
		Jedis jedis = JedisPoolUtil.getJedis();
		try {
			assertThat(jedis.ping()).isEqualTo("PONG");
			jedis.set("c002_jedis", "v");
			assertThat(jedis.get("c002_jedis")).isEqualTo("v");
			jedis.del("c002_jedis");
		} finally {
			// Closing in finally returns the connection to the pool even when an assertion fails.
			JedisPoolUtil.close(jedis);
		}
	}

	@Test
	void redisCacheAddsGetsAndDeletes() {
		// Date(0) is Serializable and its equality depends only on its millisecond time, so the
		// value read back can be compared with equals.
		cache.add("c002_cache", new Date(0));
		assertThat(cache.getByKey("c002_cache")).isEqualTo(new Date(0));
		cache.delByKey("c002_cache");
		// Once deleted, the key reads as null.
		assertThat(cache.getByKey("c002_cache")).isNull();
	}
}
