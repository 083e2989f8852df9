/*
 * Exercises the web-side handlers. The SQL injection filter is driven both through full MockMvc
 * requests and by calling it directly with a mock chain. The tests also cover the refusal of
 * bearer tokens naming another algorithm, and the type-permission trimming of a list endpoint.
 * filtered returns whichever request the filter passed on, so a test can tell a wrapped request
 * from the original. The type test orders several requests on one thread to show that nothing from
 * one request carries into the next.
 */
package com.branovik.base.handlers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.authentication;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.filter.SqlInjectFilter;
import com.branovik.base.request.SqlInjectHttpServletRequestWrapper;

import cn.hutool.core.codec.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class WebHandlersTest extends HandlerTestSupport {

	/**
	 * Combines quotes, a semicolon, a drop statement and a comment marker in one value.
	 */
	static final String INJECTION = "1' or '1'='1; drop table h002_x --";

	@Autowired
	SqlInjectFilter sqlInjectFilter;

	@Test
	void sqlInParametersIsTakenOutOnFilteredPaths() throws Exception {
		// The quotes, the semicolon, the word drop and the comment marker are taken out. Where ";
		// drop" stood, a double space remains.
		String echoed = mvc.perform(get("/h002/echo").param("q", INJECTION).with(authentication(user("h002-u1", "h002-t1"))))
				.andReturn().getResponse().getContentAsString();
		assertThat(echoed).isEqualTo("1 or 1=1  table h002_x");
		// MockMvc leaves the servlet path empty unless it is set, so it is set here to fall under
		// the /h002/raw/ exclude. The value comes back untouched.
		mvc.perform(get("/h002/raw/echo").servletPath("/h002/raw/echo").param("q", INJECTION).with(authentication(user("h002-u1", "h002-t1"))))
				.andExpect(content().string(INJECTION));
	}

	@Test
	void multipartAndExcludedRequestsPassUnwrapped() throws Exception {
		// A form post is wrapped. A multipart upload and an excluded path are handed on as the
		// original request.
		assertThat(filtered(request("/h002/echo", "application/x-www-form-urlencoded")))
				.isInstanceOf(SqlInjectHttpServletRequestWrapper.class);
		assertThat(filtered(request("/h002/upload", "multipart/form-data; boundary=h002")))
				.isNotInstanceOf(SqlInjectHttpServletRequestWrapper.class);
		assertThat(filtered(request("/h002/raw/echo", null))).isNotInstanceOf(SqlInjectHttpServletRequestWrapper.class);
	}

	@Test
	void bearerTokenWithAnotherAlgorithmIsRefusedExceptOnAnonymousUrls() throws Exception {
		// Only the header segment is built from JSON naming HS256; the payload and signature
		// segments are fixed text.
		String token = Base64.encodeUrlSafe("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + ".e30.c2ln";
		MockHttpServletRequest request = request("/h002/echo", null);
		request.addHeader("Authorization", "Bearer " + token);
		assertThatThrownBy(() -> filtered(request)).isInstanceOf(BaseException.class).hasMessage("不允许篡改加密算法");
		MockHttpServletRequest anonymous = request("/h002/anon", null);
		anonymous.addHeader("Authorization", "Bearer " + token);
		// The same token passes on the URL listed in eip.anonymous-url, and the chain receives a
		// request.
		assertThat(filtered(anonymous)).isNotNull();
	}

	/**
	 * servletPath is set equal to the path, because MockHttpServletRequest leaves it empty
	 * otherwise. A null content type leaves the content type unset.
	 */
	private static MockHttpServletRequest request(String path, String contentType) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", path);
		request.setServletPath(path);
		request.setContentType(contentType);
		return request;
	}

	/**
	 * A fresh chain per call. getRequest returns what the filter passed down, or null if the chain
	 * was never invoked.
	 */
	private Object filtered(MockHttpServletRequest request) throws Exception {
		MockFilterChain chain = new MockFilterChain();
		sqlInjectFilter.doFilter(request, new MockHttpServletResponse(), chain);
		return chain.getRequest();
	}

	@Test
	void typeAuthListIsWholeForAPermittedTypeAndEmptyOtherwise() throws Exception {
		// The type has path 1.h002-t7., and the permission for h002-u1 is stored under that path,
		// not under the id.
		PLATFORM.put("type", "h002-t7", "{\"id\":\"h002-t7\",\"path\":\"1.h002-t7.\"}");
		PLATFORM.put("typeAuth", "1.h002-t7.", "h002-u1");
		// A QueryFilter body asking for typeId equal to h002-t7.
		String body = "{\"querys\":[{\"property\":\"typeId\",\"value\":\"h002-t7\",\"operation\":\"EQUAL\"}]}";
		mvc.perform(post("/h002/types").with(authentication(user("h002-u1", "h002-t1")))
				.contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows.length()").value(2));
		// a body-less request on the same thread is judged on its own (no) body, not the one before
		mvc.perform(get("/h002/types").with(authentication(user("h002-u1", "h002-t1"))))
				.andExpect(jsonPath("$.rows.length()").value(0));
		// nor the one of a request whose handler failed
		assertThatThrownBy(() -> mvc.perform(post("/h002/types/fail").with(authentication(user("h002-u1", "h002-t1")))
				.contentType(MediaType.APPLICATION_JSON).content(body))).hasRootCauseMessage("h002 failed");
		mvc.perform(get("/h002/types").with(authentication(user("h002-u1", "h002-t1"))))
				.andExpect(jsonPath("$.rows.length()").value(0));
		// Another user of the same tenant has no permission on the type, so both total and rows
		// drop to 0.
		mvc.perform(post("/h002/types").with(authentication(user("h002-u2", "h002-t1")))
				.contentType(MediaType.APPLICATION_JSON).content(body))
				.andExpect(jsonPath("$.total").value(0)).andExpect(jsonPath("$.rows.length()").value(0));
		// a type the portal does not know
		mvc.perform(post("/h002/types").with(authentication(user("h002-u1", "h002-t1")))
				.contentType(MediaType.APPLICATION_JSON).content(body.replace("h002-t7", "h002-t8")))
				.andExpect(jsonPath("$.rows.length()").value(0));
	}
}
