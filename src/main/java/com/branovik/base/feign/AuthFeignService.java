package com.branovik.base.feign;

import com.branovik.base.feign.configuration.BaseFeignConfiguration;
import com.branovik.base.feign.impl.AuthFeignServiceFactory;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The client of the platform's authentication service; nothing in the build calls it yet, so it
 * declares no routes.
 */
@FeignClient(name = "${eip.feignClient.auth:eip-auth}", contextId = "eip-auth", fallbackFactory = AuthFeignServiceFactory.class, configuration = BaseFeignConfiguration.class, primary = false)
public interface AuthFeignService {
}
