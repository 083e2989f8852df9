package com.branovik.base.feign.impl;

import com.branovik.base.feign.MsgFeignService;

import org.springframework.stereotype.Component;

/**
 * <pre>
 * 描述：eip-msg feign服务降级工厂
 * </pre>
 */
@Component
public class MsgFeignServiceFactory extends AbstractFallbackFeignServiceFactory<MsgFeignService> {


}
