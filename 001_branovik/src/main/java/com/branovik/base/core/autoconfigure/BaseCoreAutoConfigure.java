package com.branovik.base.core.autoconfigure;

import com.branovik.base.core.common.id.IdGenerator;
import com.branovik.base.core.common.id.SnowflakeIdGenerator;
import com.branovik.base.core.context.AuthenticationContext;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.core.context.impl.DefaultBaseContext;
import com.branovik.base.core.datapermission.BaseDataPermissionHandler;
import com.branovik.base.core.properties.BaseDataPermissionProperties;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * The core beans the parts look up.
 */
@AutoConfiguration
@EnableConfigurationProperties(BaseDataPermissionProperties.class)
public class BaseCoreAutoConfigure {

	@Bean
	@ConditionalOnMissingBean
	public BaseContext baseContext(ObjectProvider<TenantContext> tenantContext,
			ObjectProvider<AuthenticationContext> authenticationContext) {
		return new DefaultBaseContext(tenantContext, authenticationContext);
	}

	@Bean
	@ConditionalOnMissingBean
	public IdGenerator idGenerator() {
		return new SnowflakeIdGenerator();
	}

	@Bean
	@ConditionalOnMissingBean
	public BaseDataPermissionHandler baseDataPermissionHandler() {
		return new BaseDataPermissionHandler();
	}
}
