/*
 * Tests the order in which the tenant context looks up the tenant, the listing of request
 * mappings, and JSON reading of an authentication token with an AuthUserDetailsImpl principal. The
 * tenant test adds sources one at a time to the same request and checks that each newer source
 * wins, so its steps must stay in order.
 */
package com.branovik.base.auth;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.auth.context.AuthTenantContext;
import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;
import com.branovik.base.auth.param.UrlVo;
import com.branovik.base.auth.service.UrlService;
import com.branovik.base.core.context.TenantContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;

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
	@Autowired
	ObjectMapper objectMapper;

	@AfterEach
	void clean() {
		// Without this reset, the bound request and the t-thread tenant would leak into later
		// tests on the thread, and the platform assertion would fail.
		RequestContextHolder.resetRequestAttributes();
		((AuthTenantContext) tenantContext).cleanAll();
	}

	@Test
	void tenantCodeComesFromThreadThenRequestThenUser() {
		// With no request and no thread value, the tenant falls back to platform.
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("platform");
		MockHttpServletRequest request = new MockHttpServletRequest();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		request.setParameter("tenantCode", "t-param");
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("t-param");
		AuthUserDetailsImpl user = new AuthUserDetailsImpl();
		user.setTenantCode("t-user");
		// SPRING_SECURITY_CONTEXT is the session key used by Spring Security's session repository;
		// the signed-in user's tenant then outranks the request parameter.
		request.getSession().setAttribute("SPRING_SECURITY_CONTEXT",
				new SecurityContextImpl(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities())));
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("t-user");
		// A request attribute outranks the signed-in user's tenant.
		request.setAttribute("tenantCode", "t-attr");
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("t-attr");
		((AuthTenantContext) tenantContext).setTenantCodeThreadLocal("t-thread");
		// The thread-local value outranks every request source.
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("t-thread");
	}

	@Test
	void allRequestMappingListsTheRoutes() {
		assertThat(urlService.getAllRequestMapping()).extracting(UrlVo::getUrl, UrlVo::getRequestMethod, UrlVo::getApplicationName)
				.contains(org.assertj.core.groups.Tuple.tuple("/authtest/me", "GET", "base-test"),
						org.assertj.core.groups.Tuple.tuple("/authtest/open/other", "GET", "base-test"),
						// mapped without a method: listed for each method
						org.assertj.core.groups.Tuple.tuple("/authtest/perm/doc", "POST", "base-test"));
	}

	@Test
	void signedInUserIsReadBackWithItsExpiryDate() throws Exception {
		AuthUserDetailsImpl user = new AuthUserDetailsImpl();
		user.setAccount("authtest-j");
		user.setType(AuthUserTypeEnum.TENET_USER);
		user.setExpireDate(LocalDate.of(2030, 1, 31));
		// The tree holds only the principal, so the round trip checks that the configured
		// ObjectMapper rebuilds the token and its LocalDate expiry from that shape.
		ObjectNode token = objectMapper.createObjectNode();
		token.set("principal", objectMapper.valueToTree(user));
		UsernamePasswordAuthenticationToken read = objectMapper.treeToValue(token, UsernamePasswordAuthenticationToken.class);
		assertThat(((AuthUserDetailsImpl) read.getPrincipal()).getExpireDate()).isEqualTo(user.getExpireDate());
	}
}
