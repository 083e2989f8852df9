package com.branovik.base.service;

import com.branovik.base.core.common.exception.bean.BaseException;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;
import org.springframework.stereotype.Component;

/**
 * Locks on Redis keys (SET NX with an expiry) around a join point: a mutual-exclusion lock
 * ({@link #executeWithLock}) and a duplicate-submit guard ({@link #commitRedisLock}).
 */
@Component
public class RedisLock {

    /**
     * Deletes the lock only while it still holds this holder's token.
     */
    private static final RedisScript<Long> UNLOCK = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    private static final String COMMIT_NAMESPACE = "repeatCommit:";

    private static final long RETRY_MILLIS = 100;

    private final StringRedisTemplate redisTemplate;

    /**
     * How long a lock is kept if its holder never releases it.
     */
    @Value("${base.lock.lease-seconds:60}")
    private long leaseSeconds = 60;

    /**
     * The window in which the same submission is refused.
     */
    @Value("${base.lock.repeat-commit-seconds:5}")
    private long repeatCommitSeconds = 5;

    public RedisLock(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /**
     * Runs the join point unless the same key was submitted within the window; the key is kept
     * for the window after a success and removed when the call fails, so a failed submission can
     * be sent again.
     */
    public Object commitRedisLock(String key, ProceedingJoinPoint joinPoint) throws Throwable {
        String redisKey = COMMIT_NAMESPACE + key;
        Boolean set = redisTemplate.opsForValue().setIfAbsent(redisKey, "1", repeatCommitSeconds, TimeUnit.SECONDS);
        if (!Boolean.TRUE.equals(set)) {
            throw new BaseException("请勿重复提交");
        }
        try {
            return joinPoint.proceed();
        } catch (Throwable e) {
            redisTemplate.delete(redisKey);
            throw e;
        }
    }

    /**
     * Runs the join point holding the lock on key, trying for it up to tryTime seconds (0: once);
     * throws BaseException with failMsg when it is not had.
     */
    public Object executeWithLock(String key, ProceedingJoinPoint joinPoint, long tryTime, String failMsg) throws Throwable {
        String token = UUID.randomUUID().toString();
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(tryTime);
        while (!Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, token, leaseSeconds, TimeUnit.SECONDS))) {
            if (System.currentTimeMillis() >= deadline) {
                throw new BaseException(failMsg);
            }
            Thread.sleep(RETRY_MILLIS);
        }
        try {
            return joinPoint.proceed();
        } finally {
            redisTemplate.execute(UNLOCK, Collections.singletonList(key), token);
        }
    }
}
