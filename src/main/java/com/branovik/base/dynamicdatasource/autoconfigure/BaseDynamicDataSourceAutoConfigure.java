/*
 * Registers the dynamic data source beans after the dynamic-datasource and MyBatis-Plus
 * auto-configurations, and after the named auth configuration if it is present. Setting
 * base.dynamic-datasource.enabled to anything but true turns all of it off, and leaving it unset
 * keeps it on. The master-slave routing plugin has its own switch under
 * base.dynamic-datasource.master-slave. The database context, tenant context, external manager and
 * cache handler beans back off when the application declares its own bean of that type, so each
 * default can be replaced on its own.
 */
package com.branovik.base.dynamicdatasource.autoconfigure;

import com.branovik.base.core.context.TenantContext;
import com.branovik.base.core.context.impl.DefaultTenantContext;
import com.branovik.base.dynamicdatasource.database.DatabaseContext;
import com.branovik.base.dynamicdatasource.database.ExternalDatasourceManager;
import com.branovik.base.dynamicdatasource.database.MybatisFirstCacheHandler;
import com.branovik.base.dynamicdatasource.database.impl.BaseExternalDatasourceManagerImpl;
import com.branovik.base.dynamicdatasource.database.impl.BaseMybatisFirstCacheHandler;
import com.branovik.base.dynamicdatasource.database.impl.DatabaseContextImpl;
import com.branovik.base.dynamicdatasource.plugin.MasterSlaveAutoRoutingPlugin;
import com.branovik.base.dynamicdatasource.properties.BaseDynamicDatasourceProperty;
import com.branovik.base.dynamicdatasource.properties.BaseTenantProperty;
import com.branovik.base.dynamicdatasource.properties.MasterSlavePluginProperty;
import com.branovik.base.dynamicdatasource.transaction.BaseSpringManagedTransactionFactory;

import com.baomidou.dynamic.datasource.spring.boot.autoconfigure.DynamicDataSourceAutoConfiguration;
import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * 数据源自动配置类
 */

@AutoConfiguration(after = {DynamicDataSourceAutoConfiguration.class, MybatisPlusAutoConfiguration.class},
        afterName = "com.branovik.base.auth.autoconfigure.BaseAuthAutoConfigure")
@EnableConfigurationProperties({MasterSlavePluginProperty.class, BaseDynamicDatasourceProperty.class, BaseTenantProperty.class})
@ConditionalOnProperty(prefix = "base.dynamic-datasource", name = "enabled", havingValue = "true", matchIfMissing = true)
public class BaseDynamicDataSourceAutoConfigure {

    /**
     * 主从插件
     */
    @Bean
    @ConditionalOnProperty(prefix = "base.dynamic-datasource.master-slave", name = "enabled", havingValue = "true", matchIfMissing = true)
    public MasterSlaveAutoRoutingPlugin masterSlaveAutoRoutingPlugin() {
        return new MasterSlaveAutoRoutingPlugin();
    }

    /**
     * spring托管的事务工厂
     */
    @Bean
    public BaseSpringManagedTransactionFactory transactionFactory() {
        // Registered without a missing-bean condition, so it is present whenever this
        // configuration is active.
        return new BaseSpringManagedTransactionFactory();
    }


    // DatabaseContextImpl takes its collaborators by @Resource field injection, so the routing
    // data source, ExternalDatasourceManager, MybatisFirstCacheHandler and a BaseTenantDataSource
    // bean must all exist; by default the last comes from BaseTenantDataSourceAutoConfigure.
    @Bean
    @ConditionalOnMissingBean
    public DatabaseContext databaseContext() {
        return new DatabaseContextImpl();
    }

    // Passed to TenantDataSourceFilter when the tenant configuration is active, and looked up by
    // DatabaseContextImpl whenever it needs the current tenant code.
    @Bean
    @ConditionalOnMissingBean
    public TenantContext tenantContext() {
        return new DefaultTenantContext();
    }

    // The default finds no external data source for any alias, so an application that needs
    // aliases loaded on demand supplies its own subclass.
    @Bean
    @ConditionalOnMissingBean
    public ExternalDatasourceManager externalDatasourceManager() {
        return new BaseExternalDatasourceManagerImpl();
    }

    @Bean
    @ConditionalOnMissingBean
    public MybatisFirstCacheHandler mybatisFirstCacheHandler() {
        return new BaseMybatisFirstCacheHandler();
    }
}
