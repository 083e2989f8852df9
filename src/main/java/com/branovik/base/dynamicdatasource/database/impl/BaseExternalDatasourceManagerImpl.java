/*
 * Default external manager that maps no alias, so loadExternalDatasource returns null and nothing
 * external is ever registered through it.
 */
package com.branovik.base.dynamicdatasource.database.impl;

import com.branovik.base.dynamicdatasource.database.ExternalDatasourceManager;
import com.branovik.base.dynamicdatasource.model.ExternalDatasource;

public class BaseExternalDatasourceManagerImpl extends ExternalDatasourceManager {
    @Override
    public ExternalDatasource getExternalDatasource(String dataSourceAlias) {
        return null;
    }
}
