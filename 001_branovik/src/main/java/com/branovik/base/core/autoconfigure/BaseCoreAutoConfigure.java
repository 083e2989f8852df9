package com.branovik.base.core.autoconfigure;

import com.branovik.base.core.context.AuthenticationContext;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.core.context.impl.DefaultBaseContext;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * The core beans the parts look up.
 */
@AutoConfiguration
public class BaseCoreAutoConfigure {

	@Bean
	@ConditionalOnMissingBean
	public BaseContext baseContext(ObjectProvider<TenantContext> tenantContext,
			ObjectProvider<AuthenticationContext> authenticationContext) {
		return new DefaultBaseContext(tenantContext, authenticationContext);
	}
}
