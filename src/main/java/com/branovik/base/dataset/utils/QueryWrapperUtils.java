/*
 * Adds keyword search conditions to MyBatis-Plus query wrappers: the search text is split on
 * spaces, and each non-blank word must match at least one of the given fields. One overload takes
 * lambda field references and the other takes column-name strings. Each modifies the wrapper
 * passed in and returns it.
 */
package com.branovik.base.dataset.utils;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import org.apache.commons.lang3.StringUtils;

public class QueryWrapperUtils {

    public static <T> LambdaQueryWrapper<T> wrapperLike(LambdaQueryWrapper<T> queryWrapper, String searchKey, SFunction<T, ?> ... fieldNames) {
        if (fieldNames == null || fieldNames.length == 0 || StringUtils.isBlank(searchKey)) {
            return queryWrapper;
        }
        // Example: "red car" with fields name and code gives (name LIKE '%red%' OR code LIKE
        // '%red%') AND (name LIKE '%car%' OR code LIKE '%car%'). Repeated spaces produce empty
        // words, which are skipped.
        for (String key : searchKey.split(" ")) {
            if (StringUtils.isBlank(key)) {
                continue;
            }
            queryWrapper.and(wrapper -> {
                for (SFunction<T, ?> fieldName : fieldNames) {
                    if (!StringUtils.isBlank(key)) {
                        wrapper.or().like(fieldName, key);
                    }
                }
            });
        }
        return queryWrapper;
    }

    public static <T> QueryWrapper<T> wrapperLike(QueryWrapper<T> ew, String searchKey, String... columNames) {
        if (columNames == null || columNames.length == 0) {
            return ew;
        }
        if (StringUtils.isNotBlank(searchKey)) {
            for (String key : searchKey.split(" ")) {
                if(StringUtils.isBlank(key)){
                    continue;
                }
                ew.and(wrapper -> {
                    for (String column : columNames) {
                        wrapper.or().like(StringUtils.isNotBlank(key), column, key);
                    }
                });
            }
        }
        return ew;
    }

}
