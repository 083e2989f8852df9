/*
 * Per-table handler run with a tenant id; tableName names its table.
 */
package com.branovik.base.tenant;

public interface ITenantInitHandler {

    void handle(String tenantId);

    String tableName();

}
