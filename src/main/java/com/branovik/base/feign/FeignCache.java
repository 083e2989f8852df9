/*
 * Keeps form strings in a shared cache, prefixing every key with FORM_KEY_PREFIX so that getting,
 * putting and removing the same form key reach one entry.
 */
package com.branovik.base.feign;

import com.branovik.base.core.cache.ICache;
import com.branovik.base.core.util.string.StringUtil;

import java.io.Serializable;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class FeignCache {
    /**
     *表单Prefix
     */
    public static final String FORM_KEY_PREFIX = "form:form_key_";
    @Resource
    ICache<Serializable> icache;

    public String getCacheFormByKey(String formKey) {
        // The lookup returns null when no entry exists under the prefixed key.
        Serializable cacheOne = this.icache.getByKey(FORM_KEY_PREFIX + formKey);
        if (cacheOne != null) {
            return cacheOne.toString();
        }
        return null;
    }

    public void putFormInCache(String key, String formStr) {
        // An empty or null form is not cached, so any entry already under that key stays as it
        // was.
        if(StringUtil.isNotEmpty(formStr)) {
            this.icache.add(FORM_KEY_PREFIX+key, formStr);
        }
    }

    public void removeFormInCache(String formKey) {
        this.icache.delByKey(FORM_KEY_PREFIX+formKey);
    }

}
