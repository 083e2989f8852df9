/*
 * Holds a per-thread time zone that starts as the JVM default, captured when the class loads.
 */
package com.branovik.base.context;

import java.time.ZoneId;

/**
 * @description 时区上下文
 */
public final class TimeZoneContextHolder {
    public static final ZoneId DEFAULT_ZONE_ID = ZoneId.systemDefault();
    private static final ThreadLocal<ZoneId> CONTEXT = ThreadLocal.withInitial(() -> DEFAULT_ZONE_ID);

    private TimeZoneContextHolder() {
    }

    public static void setZoneId(ZoneId zoneId) {
        // Null is replaced by the default, so get never returns null. Calling clear reverts the
        // thread to the default.
        CONTEXT.set(zoneId == null ? DEFAULT_ZONE_ID : zoneId);
    }

    public static ZoneId getZoneId() {
        return CONTEXT.get();
    }

    public static void clear() {
        CONTEXT.remove();
    }
}
