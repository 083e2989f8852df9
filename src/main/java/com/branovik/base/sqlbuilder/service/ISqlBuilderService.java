/*
 * Service that turns a SqlBuilderModel into SQL directly, or returns an ISqlBuilder for that
 * model.
 */
package com.branovik.base.sqlbuilder.service;

import com.branovik.base.sqlbuilder.ISqlBuilder;
import com.branovik.base.sqlbuilder.SqlBuilderModel;

/**
 * SqlBuilder
 */
public interface ISqlBuilderService {

    String getSql(SqlBuilderModel model);

    ISqlBuilder getSqlBuilder(SqlBuilderModel model);
}
