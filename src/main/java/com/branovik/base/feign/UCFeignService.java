package com.branovik.base.feign;

import com.branovik.base.feign.configuration.BaseFeignConfiguration;
import com.branovik.base.feign.impl.UCFeignServiceFactory;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The user centre (UC) service of the platform.
 */
@FeignClient(name = "${eip.feignClient.uc:eip-uc}", contextId = "eip-uc", fallbackFactory = UCFeignServiceFactory.class, configuration = BaseFeignConfiguration.class, primary = false)
public interface UCFeignService {

    /**
     * The data-control filters of the current user for {@code {"tag": ..., "dataCtrlItems":
     * [{"alias": ...}]}}: query fields (property, value, operation) each with its item's alias.
     */
    @RequestMapping(value = "/uc/dataCtrl/v1/getFilters", method = RequestMethod.POST)
    ArrayNode getFilters(@RequestBody ObjectNode parameter);
}
