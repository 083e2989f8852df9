/*
 * Fixed account names for admin and guest, plus a feign referer value.
 */
package com.branovik.base.constants;

public interface SystemConstants {

    String SYSTEM_ACCOUNT="admin";

    String GUEST_ACCOUNT = "guest";

    String REFERER_FEIGN = "feign";

}
