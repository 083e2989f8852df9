package com.branovik.base.dataset.utils;

import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.utils.BeanUtil;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class GroovyUtils {

    /**
     * 执行空返回值
     * @param script 脚本
     */
    public static void execute(String script) {
        executeObject(script, null);
    }

    /**
     * 执行空返回值
     * @param script 脚本
     * @param vars 上下文
     */
    public static void execute(String script, Map<String, Object> vars) {
        executeObject(script, vars);
    }

    /**
     * 执行脚本并返回boolean
     * @param script 脚本
     * @param vars 上下文
     * @return 方法返回值
     */
    public static boolean executeBoolean(String script, Map<String, Object> vars) {
        // Unboxing throws NullPointerException on a null result and ClassCastException on a
        // non-Boolean one.
        return (Boolean) executeObject(script, vars);
    }

    /**
     * 执行脚本并返回String类型
     * @param script 脚本
     * @param vars 上下文
     * @return 方法返回值
     */
    public static String executeString(String script, Map<String, Object> vars) {
        return BeanUtil.ObjectToString(executeObject(script, vars));
    }

    /**
     * 执行脚本并返回int类型
     * @param script 脚本
     * @param vars 上下文
     * @return 方法返回值
     */
    public static int executeInt(String script, Map<String, Object> vars) {
        // Needs an Integer result; a Long or null result throws.
        return (Integer) executeObject(script, vars);
    }

    /**
     * 执行脚本并返回float类型
     * @param script 脚本
     * @param vars 上下文
     * @return 方法返回值
     */
    public static float executeFloat(String script, Map<String, Object> vars) {
        // Takes any number, such as the engine's BigDecimal or Double; a null result throws.
        return ((Number) executeObject(script, vars)).floatValue();
    }

    /**
     * 执行脚本并返回数据
     * @param script 脚本
     * @param vars 上下文
     * @return 方法返回值
     */
    public static Object executeObject(String script, Map<String, Object> vars) {
        // The single-argument execute passes null vars here, so the engine receives null rather
        // than an empty map.
        return AppUtil.getBean(GroovyScriptEngine.class).executeScript(script, vars);
    }
}
