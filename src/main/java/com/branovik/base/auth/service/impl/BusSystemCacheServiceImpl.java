/*
 * Keeps access-token user details in a JetCache cache named
 * SystemAuthConstant.BUS_SYSTEM_CACHE_NAME. Each entry is keyed by system code, and its value maps
 * a token to that token's user details. Both methods build the same QuickConfig, with its expiry
 * set to the busSystemExpiration setting read as seconds. Each then gets or creates the cache from
 * the CacheManager before use.
 */
package com.branovik.base.auth.service.impl;

import com.alicp.jetcache.Cache;
import com.alicp.jetcache.CacheManager;
import com.alicp.jetcache.template.QuickConfig;
import com.branovik.base.auth.constants.SystemAuthConstant;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.auth.properties.JwtConfigProperty;
import com.branovik.base.auth.service.BusSystemCacheService;
import com.branovik.base.core.utils.MapUtil;

import java.time.Duration;
import java.util.Map;

public class BusSystemCacheServiceImpl implements BusSystemCacheService {
    CacheManager cacheManager;
    JwtConfigProperty jwtConfigProperty;

    public BusSystemCacheServiceImpl(CacheManager cacheManager, JwtConfigProperty jwtConfigProperty) {
        this.cacheManager = cacheManager;
        this.jwtConfigProperty = jwtConfigProperty;
    }

    @Override
    public void putAccessTokenCache(String systemCode, String token, AuthUserDetailsImpl authUserDetails) {
        QuickConfig quickConfig = QuickConfig.newBuilder(SystemAuthConstant.BUS_SYSTEM_CACHE_NAME).expire(Duration.ofSeconds(jwtConfigProperty.getBusSystemExpiration())).build();
        Cache<String, Map<String, AuthUserDetailsImpl>> cache = cacheManager.getOrCreateCache(quickConfig);
        // Each put replaces the whole stored value for the system code with the map built from
        // this token and its user details.
        cache.put(systemCode, MapUtil.buildMap2(token, authUserDetails));
    }

    @Override
    public AuthUserDetailsImpl getAccessTokenCache(String systemCode, String token) {
        QuickConfig quickConfig = QuickConfig.newBuilder(SystemAuthConstant.BUS_SYSTEM_CACHE_NAME).expire(Duration.ofSeconds(jwtConfigProperty.getBusSystemExpiration())).build();
        Cache<String, Map<String, AuthUserDetailsImpl>> cache = cacheManager.getOrCreateCache(quickConfig);
        // A system code that is missing or has expired gives null; otherwise the token is looked
        // up, which also gives null for a token not in the map.
        Map<String, AuthUserDetailsImpl> cacheMap = cache.get(systemCode);
        if (cacheMap == null) {
            return null;
        }
        return cacheMap.get(token);
    }
}
