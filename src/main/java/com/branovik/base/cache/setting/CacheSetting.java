package com.branovik.base.cache.setting;

import lombok.Data;

/**
 * The settings of one named cache: its name and how long entries live (seconds; 0 for no end).
 */
@Data
public class CacheSetting {

	private String name;
	private long expireSeconds;

	/**
	 * Settings of this name whose entries do not expire.
	 */
	public static CacheSetting buildDefault(String name) {
		CacheSetting setting = new CacheSetting();
		setting.setName(name);
		setting.setExpireSeconds(0);
		return setting;
	}
}
