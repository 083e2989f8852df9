/*
 * Spring Boot auto-configuration for the Quartz job persistence layer. It registers the MyBatis
 * mappers for job details and job logs, then provides default job detail manager, job log manager
 * and scheduler service beans. An application replaces a default by declaring its own matching
 * bean.
 */
package com.branovik.base.quartz.autoconfigure;

import com.branovik.base.quartz.api.IJobLogService;
import com.branovik.base.quartz.persistence.dao.JobDetailsDao;
import com.branovik.base.quartz.persistence.dao.SysJobLogDao;
import com.branovik.base.quartz.persistence.manager.JobDetailsManager;
import com.branovik.base.quartz.persistence.manager.SchedulerService;
import com.branovik.base.quartz.persistence.manager.SysJobLogManager;
import com.branovik.base.quartz.persistence.manager.impl.JobDetailsManagerImpl;
import com.branovik.base.quartz.persistence.manager.impl.SysJobLogManagerImpl;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Because this is an auto-configuration, its conditional beans are evaluated after the
 * application's own bean definitions, so those definitions win.
 */
@AutoConfiguration
public class BaseQuartzAutoConfigure {

    /**
     * Registers the MyBatis mapper interfaces found in the packages of these two DAO classes.
     */
    @MapperScan(basePackageClasses = {JobDetailsDao.class, SysJobLogDao.class})
    class MapperScanConfigration {}


    /**
     * Each bean below is skipped when the application defines its own bean of that type.
     */
    @Bean
    @ConditionalOnMissingBean
    public JobDetailsManager jobDetailsManager() {
        return new JobDetailsManagerImpl();
    }

    /**
     * The condition checks for an IJobLogService bean, not for the SysJobLogManager return type.
     * Any IJobLogService bean therefore suppresses this default.
     */
    @Bean
    @ConditionalOnMissingBean(IJobLogService.class)
    public SysJobLogManager sysJobLogManager() {
        return new SysJobLogManagerImpl();
    }

    @Bean
    @ConditionalOnMissingBean
    public SchedulerService schedulerService() {
        return new SchedulerService();
    }

}
