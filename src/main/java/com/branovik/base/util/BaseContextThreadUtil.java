package com.branovik.base.util;

import com.alibaba.ttl.TransmittableThreadLocal;

import java.util.HashMap;
import java.util.Map;

/**
 * Communication variables: values one part of the current thread's work leaves for another
 * (e.g. "desensitizationMap", the form masking rules by table, for the result filter).
 */
public class BaseContextThreadUtil {

    private static final ThreadLocal<Map<String, Object>> COMMU_VARS = TransmittableThreadLocal.withInitial(HashMap::new);

    public static void setCommuVar(String name, Object value) {
        COMMU_VARS.get().put(name, value);
    }

    /**
     * The variable's value, or defaultValue when it is not set.
     */
    public static Object getCommuVar(String name, Object defaultValue) {
        return COMMU_VARS.get().getOrDefault(name, defaultValue);
    }
}
