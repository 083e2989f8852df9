package com.branovik.base.handlers;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.feign.BpmRuntimeFeignService;
import com.branovik.base.feign.MsgFeignService;
import com.branovik.base.feign.PortalFeignService;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.core.utils.JsonUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class FallbackFactoryTest extends HandlerTestSupport {

	@Autowired
	PortalFeignService portal;
	@Autowired
	UCFeignService uc;
	@Autowired
	BpmRuntimeFeignService bpmRuntime;
	@Autowired
	MsgFeignService msg;

	@AfterEach
	void up() {
		PLATFORM.setAvailable(true);
	}

	@Test
	void clientsAnswerTheirFallbackWhenTheServiceIsDown() throws Exception {
		PLATFORM.put("property", "h002_alias", "on");
		assertThat(portal.getPropertyByAlias("h002_alias")).isEqualTo("on");
		PLATFORM.setAvailable(false);
		// While the platform is down, the property lookup falls back to null and the
		// sensitive-data call falls back to a failed result with code 500.
		assertThat(portal.getPropertyByAlias("h002_alias")).isNull();
		CommonResult<?> sensitive = portal.getPortalDataSensitive("local", "h002_person");
		assertThat(sensitive.getState()).isFalse();
		assertThat(sensitive.getCode()).isEqualTo(500);
		assertThat(uc.getFilters(JsonUtil.createObjectNode())).isEmpty();
		// no instance of these services at all
		assertThat(bpmRuntime.executeScript("1").getState()).isFalse();
		// Passes as long as the fallback does not throw.
		msg.reinvokeAll();
	}
}
