/*
 * Maps database column type names to a Java type, a display label and a numeric group. Groups are
 * 1 for text, 2 for numbers, 3 for date/time and 4 for binary. The setters modify the enum
 * constant itself, so any change is seen by every user of that constant across the JVM.
 */
package com.branovik.base.mybatisplus.dynamicentity.enums;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * @description: 字段类型
 */

public enum FieldTypeEnum {
    /**
     * 字符型
     */
    CHAR("char", String.class, "字符型", 1),
    /**
     * All four variable-length character types map to String in group 1, and differ only in
     * dbType.
     */
    VARCHAR("varchar", String.class, "字符型", 1),
    VARCHAR2("varchar2", String.class, "字符型", 1),
    NVARCHAR("nvarchar", String.class, "字符型", 1),
    NVARCHAR2("nvarchar2", String.class, "字符型", 1),
    /**
     * 文本
     */
    TEXT("text", String.class, "文本", 1),
    /**
     * 长文本
     */
    LONGTEXT("longtext", String.class, "长文本", 1),
    /**
     * 整型
     */
    INT("int", Integer.class, "整型", 2),
    /**
     * BIGINT shares group 2 with INT, so the group does not tell widths apart; only javaType
     * (Long) does.
     */
    BIGINT("bigint", Long.class, "长整型", 2),
    /**
     * 数值
     */
    DECIMAL("decimal", BigDecimal.class, "数值", 2),
    /**
     * DOUBLE maps to the boxed Double, while DECIMAL keeps exact precision as BigDecimal.
     */
    DOUBLE("double", Double.class, "浮点型", 2),
    /**
     * 日期
     */
    DATE("date", LocalDateTime.class, "日期", 3),
    /**
     * 时间
     */
    TIME("time", LocalDateTime.class, "时间", 3),
    /**
     * 日期时间
     */
    DATETIME("datetime", LocalDateTime.class, "日期时间", 3),
    /**
     * 时间戳
     */
    TIMESTAMP("timestamp", LocalDateTime.class, "时间戳", 3),
    /**
     * 字节型
     */
    BINARY("binary", Byte.class, "字节型", 4);


    /**
     * Lower-case column type name, as listed in each constant.
     */
    private String dbType;
    private Class javaType;
    private String desc;
    /**
     * Category group (1 to 4) shared by related column types.
     */
    private int type;

    FieldTypeEnum(String dbType, Class javaType, String desc, int type) {
        this.dbType = dbType;
        this.javaType = javaType;
        this.desc = desc;
        this.type = type;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public Class getJavaType() {
        return javaType;
    }

    public void setJavaType(Class javaType) {
        this.javaType = javaType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
