/*
 * MyBatis-Plus mapper that gives generic CRUD access to JobDetails records.
 */
package com.branovik.base.quartz.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.quartz.model.JobDetails;

public interface JobDetailsDao extends BaseMapper<JobDetails> {
}
