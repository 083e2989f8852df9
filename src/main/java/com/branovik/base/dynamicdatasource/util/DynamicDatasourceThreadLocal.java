/*
 * Keeps a per-thread flag telling whether work is running against an external data source.
 * TransmittableThreadLocal carries the flag into tasks handed to thread pools. The flag can be set
 * to true, read, and removed; cleanAll clears it.
 */
package com.branovik.base.dynamicdatasource.util;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.branovik.base.core.common.thread.ContextThread;

public class DynamicDatasourceThreadLocal implements ContextThread {

    /**
     * 当前线程是否在外部数据库。
     */
    public static TransmittableThreadLocal<Boolean> inExternalDatasource = new TransmittableThreadLocal<>();

    /**
     * 获取当前线程是否在外部数据库。
     *
     * @return
     */
    public static boolean getInExternalDatasource() {
        Boolean result = inExternalDatasource.get();
        // An unset flag reads as false.
        return ObjectUtil.isNotEmpty(result) && result;
    }

    /**
     * 设置当前线程是在外部数据库。
     *
     */
    public static void setInExternalDatasource() {
        inExternalDatasource.set(true);
    }

    /**
     * 清除当前线程是否在外部数据库值。
     *
     */
    public static void removeInExternalDatasource() {
        inExternalDatasource.remove();
    }

    @Override
    public void cleanAll() {
        removeInExternalDatasource();
    }

}
