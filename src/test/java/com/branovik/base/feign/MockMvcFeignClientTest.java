/*
 * Boots the application with the MockMvc Feign mode on and checks that Feign calls to the
 * application's own service name run in process. The calls go through the dynamic service, through
 * the raw Client with a form body, through a built auth client, and through a client made for a
 * second, separately refreshed web context. HelloController supplies the routes these calls hit,
 * while OtherContextController lives only in that second context.
 */
package com.branovik.base.feign;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.feign.client.MockMvcClient;
import com.branovik.base.feign.dynamic.DynamicFeignService;
import com.branovik.base.feign.sdk.BaseAuthFeignClient;

import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.cloud.openfeign.FeignClientBuilder;
import org.springframework.cloud.openfeign.FeignClientFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/**
 * This property switches Feign to the MockMvc client; the first test checks the factory's client
 * type for it.
 */
@SpringBootTest(properties = "base.feign.mockmvc.enabled=true")
@Import(MockMvcFeignClientTest.HelloController.class)
class MockMvcFeignClientTest {

	/**
	 * Imported so its routes belong to this test's context, which is where the MockMvc client
	 * dispatches.
	 */
	@TestConfiguration
	@RestController
	static class HelloController {
		@GetMapping("/feign-test/hello")
		Map<String, String> hello(@RequestParam String name) {
			return Map.of("hello", name);
		}

		@PostMapping("/feign-test/form")
		String form(@RequestParam String name) {
			return name;
		}

		/**
		 * Same route that BaseAuthFeignClient.getAllRequestMapping reaches in the test below,
		 * answering a state flag and a one-entry value list.
		 */
		@GetMapping("/auth/url/v1/getAllRequestMapping")
		Map<String, Object> mappings() {
			return Map.of("state", true, "value", List.of(Map.of("url", "/a")));
		}
	}

	/** The only controller of a second application context (not of this test's). */
	@EnableWebMvc
	@RestController
	static class OtherContextController {
		@GetMapping("/feign-test/other")
		String other() {
			return "other";
		}
	}

	@Autowired DynamicFeignService dynamicFeignService;
	@Autowired FeignClientFactory feignClientFactory;
	@Autowired ApplicationContext applicationContext;

	@Test
	void callsToTheApplicationRunInProcess() {
		// no discovery entry and no server: the call runs through MockMvc
		Object answer = dynamicFeignService.getFeignClient("this-app").executeGetApi("feign-test/hello", Map.of("name", "ann"));
		assertThat(answer).isEqualTo(Map.of("hello", "ann"));
		assertThat(feignClientFactory.getInstance("this-app", feign.Client.class)).isInstanceOf(MockMvcClient.class);
	}

	@Test
	void formBodyAndTheAuthClientsMappings() throws Exception {
		// The form content type makes "name=ann" readable as a request parameter, which the
		// @RequestParam on form needs.
		Map<String, Collection<String>> form = Map.of("Content-Type", List.of("application/x-www-form-urlencoded"));
		Response response = feignClientFactory.getInstance("this-app", feign.Client.class).execute(Request.create(Request.HttpMethod.POST,
				"http://this-app/feign-test/form", form, "name=ann".getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8, null), new Request.Options());
		assertThat(response.status()).isEqualTo(200);

		BaseAuthFeignClient authClient = new FeignClientBuilder(applicationContext).forType(BaseAuthFeignClient.class, "this-app").build();
		// The controller's one-entry list comes back compared as a one-element array holding the
		// same map.
		assertThat(authClient.getAllRequestMapping().getValue()).isEqualTo(new Object[] {Map.of("url", "/a")});
	}

	@Test
	void aSecondContextCallsItsOwnControllers() throws Exception {
		// Made first for this test's own context. The later call for the second context must then
		// reach OtherContextController, whose route HelloController lacks, so the 200 shows each
		// context is served by its own client.
		MockMvcClientWrapper.getMockMvcClient(applicationContext, null);
		try (AnnotationConfigWebApplicationContext other = new AnnotationConfigWebApplicationContext()) {
			// A web application context needs a servlet context before refresh; the mock supplies
			// one, and @EnableWebMvc on the registered controller brings in the MVC setup.
			other.setServletContext(new MockServletContext());
			other.register(OtherContextController.class);
			other.refresh();
			Response response = MockMvcClientWrapper.getMockMvcClient(other, null).execute(Request.create(Request.HttpMethod.GET,
					"http://other/feign-test/other", Map.of(), null, StandardCharsets.UTF_8, null), new Request.Options());
			assertThat(response.status()).isEqualTo(200);
		}
	}
}
