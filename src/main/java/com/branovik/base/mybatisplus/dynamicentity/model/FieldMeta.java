package com.branovik.base.mybatisplus.dynamicentity.model;

import com.branovik.base.mybatisplus.dynamicentity.enums.FieldTypeEnum;

/**
 * 字段元数据: column code, display name, type and the checks of one generated field.
 */
public class FieldMeta {

    /** column name; the member is its camel case */
    private String code;
    /** display name, used in the check messages */
    private String name;
    private FieldTypeEnum fieldType;
    private Boolean primary;
    private Boolean mandatory;
    /** maximum length, or null */
    private Number length;
    private Number min;
    private Number max;
    /** regular expression, or null */
    private String pattern;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FieldTypeEnum getFieldType() {
        return fieldType;
    }

    public void setFieldType(FieldTypeEnum fieldType) {
        this.fieldType = fieldType;
    }

    public Boolean getPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public Number getLength() {
        return length;
    }

    public void setLength(Number length) {
        this.length = length;
    }

    public Number getMin() {
        return min;
    }

    public void setMin(Number min) {
        this.min = min;
    }

    public Number getMax() {
        return max;
    }

    public void setMax(Number max) {
        this.max = max;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
