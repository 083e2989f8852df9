/*
 * Registers the MyBatis-Plus infrastructure beans: an ID generator that adapts the project's
 * IdGenerator, the inner-interceptor chain, a vendor-to-databaseId mapping, audit-field filling, a
 * common manager, the SQL exception advice and the dynamic-name aspect. It also scans the dao
 * mappers under the base package. After injection, it adds a Jackson serializer for Druid NClob
 * proxies to the application's ObjectMapper. Most beans are @ConditionalOnMissingBean, so a host
 * application can replace them by declaring its own. The identifier generator and the aspect are
 * unconditional.
 */
package com.branovik.base.mybatisplus.autoconfigure;

import com.alibaba.druid.proxy.jdbc.NClobProxyImpl;
import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.core.incrementer.IdentifierGenerator;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.DataPermissionInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.DynamicTableNameInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.OptimisticLockerInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.TenantLineInnerInterceptor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.branovik.base.core.common.id.IdGenerator;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.properties.BaseDataPermissionProperties;
import com.branovik.base.mybatisplus.aspect.DynamicNameAspect;
import com.branovik.base.mybatisplus.exception.MybatisExceptionHandler;
import com.branovik.base.mybatisplus.handler.AutoFillMetaObjectHandler;
import com.branovik.base.mybatisplus.handler.DynamicTableNameHandler;
import com.branovik.base.mybatisplus.handler.MultiDataPermissionHandlerImpl;
import com.branovik.base.mybatisplus.incrementer.MybatisPlusIdGenerator;
import com.branovik.base.mybatisplus.mvc.manager.CommonManager;
import com.branovik.base.mybatisplus.mvc.manager.impl.DefaultCommonManager;
import com.branovik.base.mybatisplus.tenant.handler.MultiTenantHandler;
import com.branovik.base.mybatisplus.tenant.properties.TenantProperty;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.Resource;

import java.util.Properties;

import org.apache.ibatis.mapping.DatabaseIdProvider;
import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfigurationExcludeFilter;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;

/**
 * Processed ahead of MybatisPlusAutoConfiguration, so the beans defined here already exist when
 * that configuration looks up interceptors, handlers and generators.
 */
@AutoConfigureBefore(MybatisPlusAutoConfiguration.class)
@MapperScan(basePackages = "com.branovik.base.mybatisplus.**.dao")
@ComponentScan(excludeFilters = {
        @ComponentScan.Filter(type = FilterType.CUSTOM, classes = TypeExcludeFilter.class),
        @ComponentScan.Filter(type = FilterType.CUSTOM, classes = AutoConfigurationExcludeFilter.class) })
@Configuration
@EnableConfigurationProperties({TenantProperty.class})
public class BaseMybatisPlusAutoConfigure {

    // The shared application ObjectMapper. It is injected before registerModule runs, because
    // @Resource injection completes before @PostConstruct.
    @Resource
    ObjectMapper mapperObject;

    // Read only while the interceptor bean is built, so changing the flag after startup does not
    // alter the chain.
    @Resource
    BaseDataPermissionProperties baseDataPermissionProperties;

    @Bean
    public IdentifierGenerator identifierGenerator(IdGenerator idGenerator) {
        // Unconditional, unlike most beans here, so every entity ID that MyBatis-Plus assigns is
        // delegated to the injected IdGenerator.
        return new MybatisPlusIdGenerator(idGenerator);
    }

    /**
     * 插件：动态表名、乐观锁，按配置启用的数据权限和多租户，最后分页
     */
    @Bean
    @ConditionalOnMissingBean
    public MybatisPlusInterceptor mybatisPlusInterceptor(
            TenantProperty tenantProperty, BaseContext baseContext, ObjectProvider<InnerInterceptor> innerInterceptors) {
        // Inner interceptors run in the order they are added.
        MybatisPlusInterceptor mybatisPlusInterceptor = new MybatisPlusInterceptor();

        // Table names are rewritten first, so every later interceptor parses SQL that already
        // names the real table.
        DynamicTableNameInnerInterceptor dynamicTableNameInnerInterceptor = new DynamicTableNameInnerInterceptor();
        dynamicTableNameInnerInterceptor.setTableNameHandler(new DynamicTableNameHandler());
        mybatisPlusInterceptor.addInnerInterceptor(dynamicTableNameInnerInterceptor);
        mybatisPlusInterceptor.addInnerInterceptor(new OptimisticLockerInnerInterceptor());
        // The parts' own inner interceptors (beans) come before pagination, so its count sees their conditions.
        innerInterceptors.orderedStream().forEach(mybatisPlusInterceptor::addInnerInterceptor);
        // The data-permission interceptor is added only when the base data-permission properties
        // are enabled.
        if (baseDataPermissionProperties.isEnabled()) {
            DataPermissionInterceptor dataPermissionInterceptor = new DataPermissionInterceptor();
            dataPermissionInterceptor.setDataPermissionHandler(new MultiDataPermissionHandlerImpl());
            mybatisPlusInterceptor.addInnerInterceptor(dataPermissionInterceptor);
        }
        // Boolean.TRUE.equals treats a missing (null) flag as disabled instead of failing on
        // unboxing.
        if (Boolean.TRUE.equals(tenantProperty.isEnabled())) {
            mybatisPlusInterceptor
                    .addInnerInterceptor(new TenantLineInnerInterceptor(new MultiTenantHandler(tenantProperty)));
        }
        // Pagination runs its count itself, so it comes last: the count sees every condition before it.
        mybatisPlusInterceptor.addInnerInterceptor(new PaginationInnerInterceptor());
        return mybatisPlusInterceptor;
    }

    /**
     * 数据库方言
     */
    @Bean
    @ConditionalOnMissingBean
    public DatabaseIdProvider databaseIdProvider() {
        // VendorDatabaseIdProvider takes the product name from JDBC metadata and returns the value
        // of the first key that the name contains. For example, "PostgreSQL" gives databaseId
        // "pg". A product that matches no key yields a null databaseId, so only mapper statements
        // without a databaseId apply.
        VendorDatabaseIdProvider databaseIdProvider = new VendorDatabaseIdProvider();
        Properties properties = new Properties();
        properties.put("Oracle", "oracle");
        properties.put("MySQL", "mysql");
        properties.put("H2", "h2");
        properties.put("SQLServer", "sqlserver");
        properties.put("PostgreSQL", "pg");
        // DM and KingbaseES are given the "oracle" id, so they run the same databaseId="oracle"
        // statements as Oracle.
        properties.put("DM DBMS", "oracle");
        properties.put("KingbaseES", "oracle");
        databaseIdProvider.setProperties(properties);
        return databaseIdProvider;
    }

    @PostConstruct
    public void registerModule() {
        // Without this module, Jackson would treat a Druid NClob proxy as a bean instead of
        // writing its text.
        SimpleModule sm = new SimpleModule();
        sm.addSerializer(NClobProxyImpl.class, new NClobProxyImplSerializer());
        mapperObject.registerModule(sm);
    }

    @Bean
    @ConditionalOnMissingBean
    public CommonManager commonManager() {
        // Default CommonManager. Replaced when the host declares its own.
        return new DefaultCommonManager();
    }

    // 新增、更新时的审计字段填充
    @Bean
    @ConditionalOnMissingBean
    public MetaObjectHandler metaObjectHandler() {
        // Default audit-field handler, used only when no other MetaObjectHandler bean exists.
        return new AutoFillMetaObjectHandler();
    }

    /**
     * The SQL error advice, for hosts whose scan does not reach it.
     */
    @Bean
    @ConditionalOnMissingBean
    public MybatisExceptionHandler mybatisExceptionHandler() {
        return new MybatisExceptionHandler();
    }

    @Bean
    public DynamicNameAspect dynamicNameAspect(){
        // Always registered, so @DynamicName on a method is handled whether or not the host
        // declares its own aspect.
        return new DynamicNameAspect();
    }
}
