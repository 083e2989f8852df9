/*
 * Spring Boot auto-configuration that registers default user-center service beans. Each bean is
 * created only when the context holds no bean of that type, so an application replaces any default
 * by declaring its own. The UserDetailsService is built from whichever UserRestService bean ends
 * up in the context, so a custom user service also changes how logins are resolved.
 */
package com.branovik.base.api.autoconfigure;

import com.branovik.base.api.uc.service.JobRestService;
import com.branovik.base.api.uc.service.PositionRestService;
import com.branovik.base.api.uc.service.RoleRestService;
import com.branovik.base.api.uc.service.UserGroupRestService;
import com.branovik.base.api.uc.service.UserRestService;
import com.branovik.base.api.uc.service.impl.DefaultJobRestServiceImpl;
import com.branovik.base.api.uc.service.impl.DefaultPositionRestServiceImpl;
import com.branovik.base.api.uc.service.impl.DefaultRoleRestServiceImpl;
import com.branovik.base.api.uc.service.impl.DefaultUserGroupRestServiceImpl;
import com.branovik.base.api.uc.service.impl.DefaultUserRestServiceImpl;
import com.branovik.base.api.uc.service.impl.UCRestUserDetailsService;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.security.core.userdetails.UserDetailsService;

@AutoConfiguration
public class BaseApiAutoConfigure {

	/**
	 * Spring takes the bean name from the method name, so this bean is named jobService.
	 */
	@Bean
	@ConditionalOnMissingBean
	public JobRestService jobService() {
		return new DefaultJobRestServiceImpl();
	}

	@Bean
	@ConditionalOnMissingBean
	public PositionRestService positionService() {
		return new DefaultPositionRestServiceImpl();
	}

	@Bean
	@ConditionalOnMissingBean
	public RoleRestService roleService() {
		return new DefaultRoleRestServiceImpl();
	}

	@Bean
	@ConditionalOnMissingBean
	public UserGroupRestService userGroupService() {
		return new DefaultUserGroupRestServiceImpl();
	}

	@Bean
	@ConditionalOnMissingBean
	public UserRestService userService() {
		return new DefaultUserRestServiceImpl();
	}

	@Bean
	@ConditionalOnMissingBean
	public UserDetailsService userDetailsService(UserRestService userService) {
		return new UCRestUserDetailsService(userService);
	}
}
