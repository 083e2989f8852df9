package com.branovik.base.auth;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.auth.context.AuthTenantContext;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.auth.param.UrlVo;
import com.branovik.base.auth.service.UrlService;
import com.branovik.base.core.context.TenantContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class AuthContextTest extends AuthTestSupport {

	@Autowired
	TenantContext tenantContext;
	@Autowired
	UrlService urlService;

	@AfterEach
	void clean() {
		RequestContextHolder.resetRequestAttributes();
		((AuthTenantContext) tenantContext).cleanAll();
	}

	@Test
	void tenantCodeComesFromThreadThenRequestThenUser() {
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("platform");
		MockHttpServletRequest request = new MockHttpServletRequest();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		request.setParameter("tenantCode", "t-param");
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("t-param");
		AuthUserDetailsImpl user = new AuthUserDetailsImpl();
		user.setTenantCode("t-user");
		request.getSession().setAttribute("SPRING_SECURITY_CONTEXT",
				new SecurityContextImpl(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities())));
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("t-user");
		request.setAttribute("tenantCode", "t-attr");
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("t-attr");
		((AuthTenantContext) tenantContext).setTenantCodeThreadLocal("t-thread");
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("t-thread");
	}

	@Test
	void allRequestMappingListsTheRoutes() {
		assertThat(urlService.getAllRequestMapping()).extracting(UrlVo::getUrl, UrlVo::getRequestMethod, UrlVo::getApplicationName)
				.contains(org.assertj.core.groups.Tuple.tuple("/authtest/me", "GET", "base-test"),
						org.assertj.core.groups.Tuple.tuple("/authtest/open/other", "GET", "base-test"));
	}
}
