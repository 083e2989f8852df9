/*
 * Copies the QRTZ_JOB_DETAILS rows whose job_group is '-1' and whose job_name has one fixed value
 * into the tenant. Unlike the base class, it reads and writes through CommonManager. Only
 * job_group is changed, to the tenant id; every other column, ids included, is kept as read. All
 * rows are then written with one batchInsert call.
 */
package com.branovik.base.tenant.impl;

import com.branovik.base.mybatisplus.mvc.manager.CommonManager;
import com.branovik.base.tenant.AbstractTenantInitHandler;

import java.util.List;
import java.util.Map;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class TenantJobHandler extends AbstractTenantInitHandler {

    @Resource
    CommonManager commonManager;

    @Override
    protected String getSql() {
        return String.format("select * from QRTZ_JOB_DETAILS where job_group = '%s' and job_name='流程定时启动任务类'", "-1");
    }

    @Override
    public String tableName() {
        return "QRTZ_JOB_DETAILS";
    }

    @Override
    public void handle(String tenantId) {
        List<Map<String, Object>> queryForList = this.commonManager.query(getSql());
        for (Map<String, Object> map : queryForList) {
            map.forEach((key, value) -> {
                if ("job_group".equalsIgnoreCase(key)) {
                    map.put(key, tenantId);
                }
            });
        }
        this.commonManager.batchInsert(tableName(), queryForList);
    }

}
