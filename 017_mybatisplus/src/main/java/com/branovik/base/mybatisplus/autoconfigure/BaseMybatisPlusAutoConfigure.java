package com.branovik.base.mybatisplus.autoconfigure;

import com.alibaba.druid.proxy.jdbc.NClobProxyImpl;
import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;
import com.baomidou.mybatisplus.core.incrementer.IdentifierGenerator;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.DataPermissionInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.DynamicTableNameInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.OptimisticLockerInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.TenantLineInnerInterceptor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.branovik.base.core.common.id.IdGenerator;
import com.branovik.base.core.properties.BaseDataPermissionProperties;
import com.branovik.base.mybatisplus.aspect.DynamicNameAspect;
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
 * @description mybatisplus 自动配置
 **/
@AutoConfigureBefore(MybatisPlusAutoConfiguration.class)
@MapperScan(basePackages = "com.branovik.base.mybatisplus.**.dao")
@ComponentScan(excludeFilters = {@ComponentScan.Filter(type = FilterType.CUSTOM, classes = TypeExcludeFilter.class),
        @ComponentScan.Filter(type = FilterType.CUSTOM, classes = AutoConfigurationExcludeFilter.class) })
@Configuration
@EnableConfigurationProperties({TenantProperty.class})
public class BaseMybatisPlusAutoConfigure {

	@Resource
	ObjectMapper mapperObject;

	@Resource
	BaseDataPermissionProperties baseDataPermissionProperties;

	/**
	 * 使用自定义id生成规则
	 */
	@Bean
	public IdentifierGenerator identifierGenerator(IdGenerator idGenerator) {
		return new MybatisPlusIdGenerator(idGenerator);
	}

	/**
	 * 复合多租户插件
	 *
	 * @return MybatisPlusInterceptor 拦截器
	 */
	@Bean
	@ConditionalOnMissingBean
	public MybatisPlusInterceptor mybatisPlusInterceptor(TenantProperty tenantProperty) {
		// 复合多租户拦截器
		MybatisPlusInterceptor mybatisPlusInterceptor = new MybatisPlusInterceptor();
		// Inner interceptors run in the order they are added, so dynamic table names are resolved
		// before the other interceptors see the statement.
		DynamicTableNameInnerInterceptor dynamicTableNameInnerInterceptor = new DynamicTableNameInnerInterceptor();
		dynamicTableNameInnerInterceptor.setTableNameHandler(new DynamicTableNameHandler());
		mybatisPlusInterceptor.addInnerInterceptor(dynamicTableNameInnerInterceptor);
		mybatisPlusInterceptor.addInnerInterceptor(new OptimisticLockerInnerInterceptor());
		mybatisPlusInterceptor.addInnerInterceptor(new PaginationInnerInterceptor());

		//注册数据权限
		if (baseDataPermissionProperties.isEnabled()) {
			DataPermissionInterceptor dataPermissionInterceptor = new DataPermissionInterceptor();
			dataPermissionInterceptor.setDataPermissionHandler(new MultiDataPermissionHandlerImpl());
			mybatisPlusInterceptor.addInnerInterceptor(dataPermissionInterceptor);
		}
		//租户隔离
		if (Boolean.TRUE.equals(tenantProperty.isEnabled())) {
			mybatisPlusInterceptor.addInnerInterceptor(new TenantLineInnerInterceptor(new MultiTenantHandler(tenantProperty)));
		}

		return mybatisPlusInterceptor;
	}

	// The application can replace this bean by declaring its own DatabaseIdProvider.
	@Bean
	@ConditionalOnMissingBean
	public DatabaseIdProvider databaseIdProvider() {
		// MyBatis picks a databaseId when the JDBC product name contains one of these keys. For
		// example, a product name containing "MySQL" selects statements tagged mysql. DM DBMS and
		// KingbaseES reuse the oracle statements. A product matching no key gets no databaseId.
		VendorDatabaseIdProvider databaseIdProvider = new VendorDatabaseIdProvider();
		Properties properties = new Properties();
		properties.put("Oracle", "oracle");
		properties.put("MySQL", "mysql");
		properties.put("H2", "h2");
		properties.put("SQLServer", "sqlserver");
		properties.put("PostgreSQL", "pg");
		properties.put("DM DBMS", "oracle");
		properties.put("KingbaseES", "oracle");
		databaseIdProvider.setProperties(properties);
		return databaseIdProvider;
	}

	// This runs after injection and adds the serializer to the shared ObjectMapper, so NClob
	// values from Druid connections serialize everywhere that mapper is used.
	@PostConstruct
	public void registerModule() {
		SimpleModule sm = new SimpleModule();
		sm.addSerializer(NClobProxyImpl.class, new NClobProxyImplSerializer());
		mapperObject.registerModule(sm);
	}

	// The application can replace this bean by declaring its own CommonManager.
	@Bean
	@ConditionalOnMissingBean
	public CommonManager commonManager() {
		return new DefaultCommonManager();
	}

	/**
	 * 动态表名切面
	 */
	@Bean
	public DynamicNameAspect dynamicNameAspect() {
		return new DynamicNameAspect();
	}
}
