/*
 * Serializable, chainable holder for one named data source setting, with a comment, a type, a base
 * attribute and both an explicit value and a default value. Every setter returns this, so a
 * setting can be built in one expression. Reads of the value fall back to the default when no
 * value has been set.
 */
package com.branovik.base.dynamicdatasource.model;

import cn.hutool.core.util.StrUtil;

import java.io.Serializable;

/**
 * 数据源配置模型对象
 */
public class DataSourceConfig implements Serializable {

    protected String name;
    protected String comment;
    protected String type;
    /**
     * Starts as "1" unless a caller sets it otherwise.
     */
    protected String baseAttr = "1";
    protected String defaultValue;

    protected String value;

    public String getName() {
        return name;
    }

    public DataSourceConfig setName(String name) {
        this.name = name;
        return this;
    }

    public String getComment() {
        return comment;
    }

    public DataSourceConfig setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public String getType() {
        return type;
    }

    public DataSourceConfig setType(String type) {
        this.type = type;
        return this;
    }

    public String getBaseAttr() {
        return baseAttr;
    }

    public DataSourceConfig setBaseAttr(String baseAttr) {
        this.baseAttr = baseAttr;
        return this;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public DataSourceConfig setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * StrUtil.isEmpty is true for null or empty, so an unset value yields defaultValue. For
     * example, value null with defaultValue "3306" returns "3306". If both are unset, the result
     * is null.
     */
    public String getValue() {
        if (StrUtil.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    public DataSourceConfig setValue(String value) {
        this.value = value;
        return this;
    }
}
