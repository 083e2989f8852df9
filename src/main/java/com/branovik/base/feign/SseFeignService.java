package com.branovik.base.feign;

import com.branovik.base.feign.configuration.BaseFeignConfiguration;
import com.branovik.base.feign.impl.SseFeignServiceFactory;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The client of the platform's server-sent-events service; nothing in the build calls it yet, so it
 * declares no routes.
 */
@FeignClient(name = "${eip.feignClient.sse:eip-sse}", contextId = "eip-sse", fallbackFactory = SseFeignServiceFactory.class, configuration = BaseFeignConfiguration.class, primary = false)
public interface SseFeignService {
}
