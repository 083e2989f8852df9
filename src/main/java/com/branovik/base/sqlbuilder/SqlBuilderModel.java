/*
 * Holds the inputs a SQL builder works from: the database type, the source named by fromName, and
 * three Jackson arrays for the result, condition and sort fields. It is a plain mutable bean:
 * dbType starts as an empty string, and the other fields stay null until they are set.
 */
package com.branovik.base.sqlbuilder;

import com.fasterxml.jackson.databind.node.ArrayNode;

/**
 * 模型
 */
public class SqlBuilderModel {

    private String dbType = "";
    private String fromName;
    /**
     * Each ArrayNode setter stores the array it is given, so later changes to that array are seen
     * through this model.
     */
    private ArrayNode resultField;
    private ArrayNode conditionField;
    private ArrayNode sortField;

    /**
     * 数据库类型
     */
    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public ArrayNode getResultField() {
        return resultField;
    }

    public void setResultField(ArrayNode resultField) {
        this.resultField = resultField;
    }

    public ArrayNode getConditionField() {
        return conditionField;
    }

    public void setConditionField(ArrayNode conditionField) {
        this.conditionField = conditionField;
    }

    public ArrayNode getSortField() {
        return sortField;
    }

    public void setSortField(ArrayNode sortField) {
        this.sortField = sortField;
    }

    @Override
    public String toString() {
        // The arrays are printed through their own toString, which gives their JSON text.
        return "SqlBuilderModel{" +
                "dbType='" + dbType + '\'' +
                ", fromName='" + fromName + '\'' +
                ", resultField=" + resultField +
                ", conditionField=" + conditionField +
                ", sortField=" + sortField +
                '}';
    }
}
