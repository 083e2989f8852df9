/*
 * Resolves a convertor name to a key function by asking each CustomKeyConvertor bean in the Spring
 * context, and otherwise falls back to JetCache's default Spring parsing.
 */
package com.branovik.base.jetcache.support;

import cn.hutool.extra.spring.SpringUtil;

import com.alicp.jetcache.anno.support.DefaultSpringKeyConvertorParser;

import java.util.Map;
import java.util.function.Function;

public class CustomKeyConvertorParser extends DefaultSpringKeyConvertorParser {

    @Override
    public Function<Object, Object> parseKeyConvertor(String convertor) {
        // Beans are looked up again on each call, and the first one in map order whose support
        // accepts the name is returned.
        Map<String, CustomKeyConvertor> keyConvertorMap = SpringUtil.getBeansOfType(CustomKeyConvertor.class);
        for (Map.Entry<String, CustomKeyConvertor> entry : keyConvertorMap.entrySet()) {
            CustomKeyConvertor keyConvertor = entry.getValue();
            if (keyConvertor.support(convertor)){
                return keyConvertor;
            }
        }
        return super.parseKeyConvertor(convertor);
    }
}
