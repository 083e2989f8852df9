package com.branovik.base.wms;

import com.branovik.base.feign.PortalFeignService;

import org.springframework.stereotype.Component;

/**
 * The portal client for every test context until the portal's Feign client is in the build: a
 * portal that holds no property. Not primary, so the Feign client wins once it is there.
 */
@Component
public class PortalFeignServiceStandIn implements PortalFeignService {

	@Override
	public String getPropertyByAlias(String alias) {
		return null;
	}
}
