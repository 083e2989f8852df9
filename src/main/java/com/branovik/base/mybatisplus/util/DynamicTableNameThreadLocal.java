/*
 * Holds one table name per thread in a TransmittableThreadLocal, so the value can follow tasks
 * handed to pooled threads. Callers set it, read it, then remove it.
 */
package com.branovik.base.mybatisplus.util;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.branovik.base.core.common.thread.ContextThread;

public class DynamicTableNameThreadLocal  implements ContextThread {
    private static final ThreadLocal<String> TABLE_NAMES = new TransmittableThreadLocal<>();

    public static void setTableName(String tableName) {
        TABLE_NAMES.set(tableName);
    }

    public static String getTableName() {
        return TABLE_NAMES.get();
    }

    public static void remove() {
        TABLE_NAMES.remove();
    }

    @Override
    public void cleanAll() {
        remove();
    }
}
