/*
 * Contract for an object that supplies the string key its lock is taken under.
 */
package com.branovik.base.lock;

public interface LockKey {

    /**
     * 获取锁的key
     */
    String getLockKey();
}
