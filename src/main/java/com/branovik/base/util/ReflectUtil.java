package com.branovik.base.util;

import com.branovik.base.core.util.string.StringUtil;

import java.lang.reflect.Method;

import org.springframework.context.expression.MethodBasedEvaluationContext;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;

/**
 * Reflection helpers for aspects.
 */
public class ReflectUtil {

    private static final ExpressionParser PARSER = new SpelExpressionParser();

    private static final ParameterNameDiscoverer NAMES = new DefaultParameterNameDiscoverer();

    /**
     * The value of the SpEL key expression over the call: arguments by name ({@code #id}) or
     * position ({@code #p0}, {@code #a0}), the target as root object; null for an empty key.
     */
    public static Object generateKey(String key, Method method, Object[] args, Object target) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        MethodBasedEvaluationContext context = new MethodBasedEvaluationContext(target, method, args, NAMES);
        return PARSER.parseExpression(key).getValue(context);
    }
}
