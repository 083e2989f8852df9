/*
 * Implements BaseMessageSourceCache with a lookup that returns null for every code it is given.
 */
package com.branovik.base.i18n.service.impl;

import com.branovik.base.i18n.service.BaseMessageSourceCache;

import java.util.Map;

public class BaseMessageSourceCacheImpl implements BaseMessageSourceCache {
    @Override
    public Map<String, String> getMessage(String code) {
        return null;
    }
}
