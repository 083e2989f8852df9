/*
 * Declares a SQL builder that takes a SqlBuilderModel and returns full SQL plus separate result,
 * condition and sort fragments.
 */
package com.branovik.base.sqlbuilder;

/**
 * SqlBuilder
 */
public interface ISqlBuilder {

    void setModel(SqlBuilderModel model);

    String getSql();

    String analyzeResultField();

    String analyzeConditionField();

    String analyzeSortField();
}
