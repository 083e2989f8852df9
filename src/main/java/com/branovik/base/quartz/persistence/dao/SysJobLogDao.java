/*
 * MyBatis-Plus mapper that gives generic CRUD access to SysJobLog records.
 */
package com.branovik.base.quartz.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.quartz.model.SysJobLog;

public interface SysJobLogDao extends BaseMapper<SysJobLog> {
}
