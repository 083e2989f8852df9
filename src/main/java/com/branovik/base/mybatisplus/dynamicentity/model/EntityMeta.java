/*
 * Holds the description of one entity class to be generated: its simple name, its table, its
 * superclass and interfaces, and its list of field descriptions. Every member is a plain getter
 * and setter pair with no checks, so any value, including null, is stored exactly as given.
 */
package com.branovik.base.mybatisplus.dynamicentity.model;

import java.util.List;

/**
 * 实体元数据: the generated entity's class name (code), its table, its superclass and interfaces, and its fields.
 */
public class EntityMeta {

    /** class simple name */
    private String code;
    private String tableName;
    /** null: Model */
    private Class<?> superClazz;
    /** empty: Serializable */
    private List<Class<?>> interfaceClazz;
    /**
     * Each element describes one column of the table. The setter keeps the caller's list
     * reference, so later changes made by the caller show through getFields.
     */
    private List<FieldMeta> fields;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Class<?> getSuperClazz() {
        return superClazz;
    }

    public void setSuperClazz(Class<?> superClazz) {
        this.superClazz = superClazz;
    }

    public List<Class<?>> getInterfaceClazz() {
        return interfaceClazz;
    }

    public void setInterfaceClazz(List<Class<?>> interfaceClazz) {
        this.interfaceClazz = interfaceClazz;
    }

    public List<FieldMeta> getFields() {
        return fields;
    }

    public void setFields(List<FieldMeta> fields) {
        this.fields = fields;
    }
}
