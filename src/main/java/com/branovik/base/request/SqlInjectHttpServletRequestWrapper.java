/*
 * All three parameter accessors go through the same clean step, so a value reads the same
 * whichever accessor is used; values are cleaned again on every read and never stored.
 */
package com.branovik.base.request;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

/**
 * A request whose parameters have SQL taken out: quotes, statement separators, comments and SQL
 * keywords are removed from every parameter value; the body and headers are as sent.
 */
public class SqlInjectHttpServletRequestWrapper extends HttpServletRequestWrapper {

    /**
     * Keywords match only as whole words, in any case: "Select a" becomes "a" after trimming,
     * "selected" is left alone, and "O'Brien" becomes "OBrien".
     */
    private static final Pattern SQL = Pattern.compile(
            "'|\"|;|--|/\\*|\\*/|\\b(select|insert|update|delete|drop|truncate|alter|create|union|exec|execute|declare|sleep|benchmark|xp_cmdshell)\\b",
            Pattern.CASE_INSENSITIVE);

    public SqlInjectHttpServletRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    @Override
    public String getParameter(String name) {
        return clean(super.getParameter(name));
    }

    @Override
    public String[] getParameterValues(String name) {
        return clean(super.getParameterValues(name));
    }

    @Override
    public Map<String, String[]> getParameterMap() {
        // A new LinkedHashMap on each call keeps the wrapped map's iteration order and leaves the
        // wrapped map unchanged.
        Map<String, String[]> map = new LinkedHashMap<>();
        super.getParameterMap().forEach((name, values) -> map.put(name, clean(values)));
        return map;
    }

    private static String[] clean(String[] values) {
        if (values == null) {
            return null;
        }
        String[] cleaned = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            cleaned[i] = clean(values[i]);
        }
        return cleaned;
    }

    private static String clean(String value) {
        // Null stays null; trimming runs after removal, so "drop x" yields "x" rather than " x".
        return value == null ? null : SQL.matcher(value).replaceAll("").trim();
    }
}
