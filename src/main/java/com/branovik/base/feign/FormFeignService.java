package com.branovik.base.feign;

import com.branovik.base.feign.configuration.BaseFeignConfiguration;
import com.branovik.base.feign.impl.FormFeignServiceFactory;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The client of the platform's form service; nothing in the build calls it yet, so it
 * declares no routes.
 */
@FeignClient(name = "${eip.feignClient.form:eip-form}", contextId = "eip-form", fallbackFactory = FormFeignServiceFactory.class, configuration = BaseFeignConfiguration.class, primary = false)
public interface FormFeignService {
}
