package com.branovik.base.core.cache;

/**
 * A cache of values by key.
 */
public interface ICache<T> {

	/**
	 * The value under the key, or null when there is none.
	 */
	T getByKey(String key);

	void add(String key, T value);

	void delByKey(String key);
}
