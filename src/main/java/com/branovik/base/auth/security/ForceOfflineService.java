/*
 * Contract supplying the maximum online duration, in hours, as a Short.
 */
package com.branovik.base.auth.security;

public interface ForceOfflineService {

    /**
     * 获取最大在线时常
     */
    public Short getForceOfflineHours();

}
