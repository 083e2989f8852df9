package com.branovik.base.feign;

import com.branovik.base.feign.configuration.BaseFeignConfiguration;
import com.branovik.base.feign.impl.BpmModelFeignServiceFactory;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The client of the platform's BPM model service; nothing in the build calls it yet, so it
 * declares no routes.
 */
@FeignClient(name = "${eip.feignClient.bpmModel:eip-bpm-model}", contextId = "eip-bpm-model", fallbackFactory = BpmModelFeignServiceFactory.class, configuration = BaseFeignConfiguration.class, primary = false)
public interface BpmModelFeignService {
}
