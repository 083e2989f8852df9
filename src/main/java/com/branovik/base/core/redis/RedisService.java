/*
 * Extends the ICache contract with a single-key message lookup and Redis-hash-style batch
 * operations, where each value is addressed by a key plus a field.
 */
package com.branovik.base.core.redis;

import com.branovik.base.core.cache.ICache;

import java.util.List;
import java.util.Map;

public interface RedisService<T> extends ICache<T> {

	public T getMessage(String key);

	/**
	 * 批量添加map<String, Map<String,String>>
	 */
    void batchAdd(Map<String, Map<String,String>> map);

    /**
     * 全部删除
     */
    void removeAllBatch();

    /**
     * 批量查询
     */
    Map<String,String> batchGet(List<String> keyList,String field);

    /**
     * 单个删除
     * @param key
     * @param field
     */
    void hdel(String key, String field);
}
