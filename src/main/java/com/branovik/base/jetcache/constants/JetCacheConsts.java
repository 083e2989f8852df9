/*
 * Shares one string constant, which implementing or importing code uses to prefix user auth detail
 * keys.
 */
package com.branovik.base.jetcache.constants;

public interface JetCacheConsts {
	/**
	 * 用户缓存key前缀
	 */
	String UC_AUTH_USER_DETAILS = "uc:auth_user_details:";
}
