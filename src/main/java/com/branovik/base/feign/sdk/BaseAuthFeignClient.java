package com.branovik.base.feign.sdk;

import com.branovik.base.core.common.response.CommonResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <pre>
 * 描述：权限Feign客户端
 * </pre>
 */
@FeignClient(name = "${base.feign.user:eip-user}", contextId = "eip-user", primary = false)
public interface BaseAuthFeignClient {

    /**
     * 获取所有请求映射关系
     * @return All request Mapping
     */
    @RequestMapping(value = "/auth/url/v1/getAllRequestMapping", method = {RequestMethod.GET}, produces = {"application/json; charset=utf-8"})
    CommonResult<Object[]> getAllRequestMapping();
}
