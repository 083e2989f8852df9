/*
 * Turns a tenant code into a ready JDBC DataSource, using the ExternalDatasource description an
 * implementation supplies and building it through DatabaseUtil.
 */
package com.branovik.base.dynamicdatasource.tenant;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.dynamicdatasource.model.ExternalDatasource;
import com.branovik.base.dynamicdatasource.util.DatabaseUtil;

import javax.sql.DataSource;

public interface BaseTenantDataSource {


    /**
     * A null description throws BaseException with DATASOURCE_ERROR rather than reaching
     * DatabaseUtil.
     */
    default DataSource loadTenantDatasource(String tenantCode) {
        ExternalDatasource externalDatasource = loadTenantExternalDatasource(tenantCode);
        if (externalDatasource == null) {
            throw new BaseException(ResponseInfoEnums.DATASOURCE_ERROR);
        }
        return DatabaseUtil.getDsFromExternalDatasource(externalDatasource);

    }

    /**
     * Returning null here makes loadTenantDatasource throw.
     */
    ExternalDatasource loadTenantExternalDatasource(String tenantCode);

}
