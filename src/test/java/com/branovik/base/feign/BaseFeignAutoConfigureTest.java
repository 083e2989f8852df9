/*
 * Tests DynamicFeignService clients against FeignEchoServer, which records the method, URI and
 * headers of the last call it received. A client looked up by service name reaches the server
 * through Spring Cloud's simple discovery, and each call is expected to carry the caller's
 * context: the Authorization value, a from_feign header, the locale as Accept-Language and the
 * tenant code as a query parameter. A client can also be built for an explicit URL, and remote
 * errors become a BaseException with the server's message or, behind a controller, an HTTP status
 * with a result body.
 */
package com.branovik.base.feign;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.feign.dynamic.DynamicFeignService;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Import;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * MockMvc runs without servlet filters, so requests reach the test controller without the
 * application's filter chain.
 */
@SpringBootTest
@AutoConfigureMockMvc(addFilters = false)
@Import(BaseFeignAutoConfigureTest.CallingController.class)
class BaseFeignAutoConfigureTest {

	@DynamicPropertySource
	static void echoService(DynamicPropertyRegistry registry) {
		// Registers the echo server as the only instance of service feign-echo; the supplier
		// defers reading its URL until the property is resolved.
		registry.add("spring.cloud.discovery.client.simple.instances.feign-echo[0].uri", FeignEchoServer::url);
	}

	/** A controller of this application that calls the echo service. */
	@TestConfiguration
	@RestController
	static class CallingController {
		@Autowired
		DynamicFeignService dynamicFeignService;

		@GetMapping("/feign-test/call/{code}")
		Object call(@PathVariable String code) {
			// The code is put into the path, which the tests use to make the remote side answer
			// with that HTTP status.
			return dynamicFeignService.getFeignClient("feign-echo").executeGetApi("status/" + code, Map.of());
		}
	}

	@Autowired DynamicFeignService dynamicFeignService;
	@Autowired TenantContext tenantContext;
	@Autowired BaseContext baseContext;
	@Autowired MockMvc mockMvc;

	@AfterEach
	void clean() {
		// Request, locale, tenant and JWT all live on the thread, so each is reset to keep one
		// test's caller context out of the next.
		RequestContextHolder.resetRequestAttributes();
		LocaleContextHolder.resetLocaleContext();
		tenantContext.cleanAll();
		baseContext.setJwtTokenThreadLocal(null);
	}

	private void callByName(MockHttpServletRequest incoming) {
		// A null request clears the thread's request, as for a call made outside any HTTP request.
		RequestContextHolder.setRequestAttributes(incoming == null ? null : new ServletRequestAttributes(incoming));
		dynamicFeignService.getFeignClient("feign-echo").executeGetApi("echo", Map.of("a", "1"));
	}

	@Test
	void callCarriesTheCallersContext() {
		MockHttpServletRequest incoming = new MockHttpServletRequest();
		incoming.addHeader("Authorization", "Bearer caller");
		tenantContext.setTenantCodeThreadLocal("t9");
		LocaleContextHolder.setLocale(Locale.FRANCE);
		callByName(incoming);
		assertThat(FeignEchoServer.lastHeaders.getFirst("Authorization")).isEqualTo("Bearer caller");
		// The from_feign header is set to true on outgoing calls.
		assertThat(FeignEchoServer.lastHeaders.getFirst("from_feign")).isEqualTo("true");
		assertThat(FeignEchoServer.lastHeaders.getFirst("Accept-Language")).isEqualTo("fr-FR");
		// The tenant code travels as a query parameter next to the call's own parameters.
		assertThat(FeignEchoServer.lastUri.getQuery()).contains("tenantCode=t9").contains("a=1");

		MockHttpServletRequest withParameter = new MockHttpServletRequest();
		// Without an Authorization header, a token request parameter is forwarded as the
		// Authorization value unchanged, with no Bearer prefix.
		withParameter.setParameter("token", "from-param");
		callByName(withParameter);
		assertThat(FeignEchoServer.lastHeaders.getFirst("Authorization")).isEqualTo("from-param");

		baseContext.setJwtTokenThreadLocal("thread-jwt");
		// With no request bound, the JWT stored on the thread is sent, with Bearer added.
		callByName(null);
		assertThat(FeignEchoServer.lastHeaders.getFirst("Authorization")).isEqualTo("Bearer thread-jwt");
		callByName(incoming);
		// The request's header wins over the thread JWT and is sent once, not alongside it.
		assertThat(FeignEchoServer.lastHeaders.get("Authorization")).containsExactly("Bearer caller");
	}

	@Test
	void clientByUrlAndServerErrorMessage() {
		// A client given an explicit URL skips discovery, and the POST goes to the given path.
		dynamicFeignService.getFeignClient("by-url", FeignEchoServer.url()).executePostApi("posted", Map.of("x", 1));
		assertThat(FeignEchoServer.lastMethod).isEqualTo("POST");
		assertThat(FeignEchoServer.lastUri.getPath()).isEqualTo("/posted");

		// A 500 from the server is raised as a BaseException carrying the server's message boom.
		assertThatThrownBy(() -> dynamicFeignService.getFeignClient("feign-echo").executeGetApi("status/500", Map.of()))
				.isInstanceOf(BaseException.class).hasMessage("boom");
	}

	@Test
	void feignExceptionBecomesStatusAndResult() throws Exception {
		// A 404 from the remote service is passed on as this application's 404, with code and
		// state in the body.
		mockMvc.perform(get("/feign-test/call/404")).andExpect(status().isNotFound())
				.andExpect(jsonPath("$.code").value(404)).andExpect(jsonPath("$.state").value(false));
		// a 4xx without its own handler
		mockMvc.perform(get("/feign-test/call/418")).andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.message").value("远程服务调用失败"));
	}
}
