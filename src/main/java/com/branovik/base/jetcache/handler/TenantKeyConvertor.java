/*
 * Converts a cache key to its string form with the current tenant code appended, and is picked for
 * the convertor name TENANT.
 */
package com.branovik.base.jetcache.handler;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.jetcache.support.CustomKeyConvertor;

import java.util.Optional;

public class TenantKeyConvertor implements CustomKeyConvertor {

    private static final String TENANT = "TENANT";

    @Override
    public boolean support(String convertor) {
        return TENANT.equals(convertor);
    }

    @Override
    public Object apply(Object key) {
        // Null keys skip the tenant suffix.
        if (key==null){
            return null;
        }
        return appendTenantCode(String.valueOf(key));
    }


    private String appendTenantCode(String key){
        // Key 42 with tenant code t1 gives 42:t1, while a null tenant code leaves just the key
        // string.
        String tenantCode = Optional.of(SpringUtil.getBean(BaseContext.class))
                .map(BaseContext::getCurrentTenantCode)
                .map(code -> ":" + code)
                .orElse("");
        return key + tenantCode;
    }
}
