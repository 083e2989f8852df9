/*
 * Checks a property name before it is used elsewhere. It rejects an empty name, any name
 * containing one of four SQL verbs anywhere in it, and any name with a space, and each rejection
 * throws a BaseException.
 */
package com.branovik.base.util;

import com.branovik.base.core.util.string.StringUtil;

import com.branovik.base.core.common.exception.bean.BaseException;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ValidUtil {
    /**
     * Matched as substrings of the lower-cased name. For example, "updatedAt" becomes "updatedat",
     * which contains "update", so it is rejected.
     */
    private final static List<String> specialsKeys = Arrays.asList("select", "insert", "update", "delete");


    public static void validProperty(String property) {
        if (StringUtil.isEmpty(property)) {
            throw new BaseException("属性不能为空");
        }

        specialsKeys.forEach(specialsKey -> {
            if (property.toLowerCase().indexOf(specialsKey) != -1) {
                throw new BaseException(String.format("不能包含关键字【%s】", specialsKey));
            }
        });

        // Only the plain space character is checked, so a name with a tab or a newline gets past
        // this test.
        if (StringUtils.containsAny(property, " ")) {
            throw new BaseException(String.format("不能包含空格"));
        }

    }

    public static void main(String []args){
        // "aa from" has none of the four keywords, so the space check is what throws.
        ValidUtil.validProperty("aa from");
    }
}
