/*
 * Verifies how WmsContext resolves project, warehouse and organisation type for the current
 * thread. A mock request is bound to the thread, and its headers, parameters and a JWT signed by
 * JwtTokenHandler feed the lookups: a warehouse header wins over the token's centerId claim, a
 * parameter of undefined falls through to the claim, and a temporary warehouse id set on the
 * context overrides both and still answers when no request is bound. Passing true makes a missing
 * or unreadable value throw; passing false returns null.
 */
package com.branovik.base.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.context.WmsContext;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class WmsContextTest extends CommonTestSupport {

	@Autowired
	WmsContext wmsContext;
	@Autowired
	JwtTokenHandler jwtTokenHandler;

	/**
	 * Binding the mock request to the thread lets WmsContext find it, and headers added afterwards
	 * are still seen because the same object stays bound.
	 */
	MockHttpServletRequest request() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		return request;
	}

	String token(Map<String, Object> claims) {
		return "Bearer " + jwtTokenHandler.generateToken(claims, "admin", 60);
	}

	@AfterEach
	void clear() {
		RequestContextHolder.resetRequestAttributes();
		// The temporary warehouse id is not tied to the request, so it has to be cleared on its
		// own or it would override later tests.
		wmsContext.clearTempWhcenterId();
	}

	@Test
	void projectAndWarehouseComeFromHeadersAndJwt() {
		MockHttpServletRequest request = request();
		request.addHeader("projectId", "p1");
		request.addHeader("whcenterId", "w1");
		request.addHeader("Authorization", token(Map.of("centerId", "w9", "orgType", "store")));
		assertThat(wmsContext.getCurrentProjectId(true)).isEqualTo("p1");
		assertThat(wmsContext.getCurrentWhcenterId(true)).isEqualTo("w1");
		// The code is expected as WH- followed by the warehouse id.
		assertThat(wmsContext.getCurrentWhcenterCode(true)).isEqualTo("WH-w1");
		assertThat(wmsContext.getCurrentOrgType(true)).isEqualTo("store");
		// The token's own warehouse stays readable even when a header overrides it for the current
		// lookup.
		assertThat(wmsContext.getTokenWhcenterId()).isEqualTo("w9");
	}

	@Test
	void warehouseFallsBackToParamThenJwtAndTempOverrides() {
		MockHttpServletRequest request = request();
		// The literal text undefined counts as no value, so the centerId claim from the token is
		// used.
		request.setParameter("centerId", "undefined");
		request.addHeader("Authorization", token(Map.of("centerId", "w9")));
		assertThat(wmsContext.getCurrentWhcenterId(true)).isEqualTo("w9");
		wmsContext.setTempWhcenterId("w5");
		assertThat(wmsContext.getCurrentWhcenterId(true)).isEqualTo("w5");
		assertThat(wmsContext.getCurrentWhcenterCode(true)).isEqualTo("WH-w5");
		// a background task has no request, only the temporary warehouse
		RequestContextHolder.resetRequestAttributes();
		assertThat(wmsContext.getCurrentWhcenterCode(true)).isEqualTo("WH-w5");
	}

	@Test
	void missingOrBadTokenFailsOnlyWhenAsked() {
		MockHttpServletRequest request = request();
		assertThatThrownBy(() -> wmsContext.getCurrentProjectId(true)).hasMessage("项目id不能为空");
		assertThat(wmsContext.getCurrentWhcenterId(false)).isNull();
		request.addHeader("Authorization", "Bearer not.a.jwt");
		// A token that cannot be parsed only raises an error when the value is required, while
		// getTokenWhcenterId yields null for it instead of throwing.
		assertThatThrownBy(() -> wmsContext.getCurrentWhcenterId(true)).hasMessageStartingWith("获取仓库信息失败");
		assertThat(wmsContext.getTokenWhcenterId()).isNull();
	}
}
