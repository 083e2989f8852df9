package com.branovik.base.feign;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.feign.client.MockMvcClient;
import com.branovik.base.feign.dynamic.DynamicFeignService;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.cloud.openfeign.FeignClientFactory;
import org.springframework.context.annotation.Import;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest(properties = "base.feign.mockmvc.enabled=true")
@Import(MockMvcFeignClientTest.HelloController.class)
class MockMvcFeignClientTest {

	@TestConfiguration
	@RestController
	static class HelloController {
		@GetMapping("/feign-test/hello")
		Map<String, String> hello(@RequestParam String name) {
			return Map.of("hello", name);
		}
	}

	@Autowired DynamicFeignService dynamicFeignService;
	@Autowired FeignClientFactory feignClientFactory;

	@Test
	void callsToTheApplicationRunInProcess() {
		// no discovery entry and no server: the call runs through MockMvc
		Object answer = dynamicFeignService.getFeignClient("this-app").executeGetApi("feign-test/hello", Map.of("name", "ann"));
		assertThat(answer).isEqualTo(Map.of("hello", "ann"));
		assertThat(feignClientFactory.getInstance("this-app", feign.Client.class)).isInstanceOf(MockMvcClient.class);
	}
}
