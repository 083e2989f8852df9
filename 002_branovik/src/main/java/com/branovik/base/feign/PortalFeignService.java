package com.branovik.base.feign;

/**
 * The portal service of the platform.
 */
public interface PortalFeignService {

    /**
     * The value of the system property with this alias.
     */
    String getPropertyByAlias(String alias);
}
