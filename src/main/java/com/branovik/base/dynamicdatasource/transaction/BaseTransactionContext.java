package com.branovik.base.dynamicdatasource.transaction;

import com.alibaba.ttl.TransmittableThreadLocal;

/**
 * The id of the local transaction that spans data-source switches on this thread.
 */
public class BaseTransactionContext {

    private static final ThreadLocal<String> XID = new TransmittableThreadLocal<>();

    private BaseTransactionContext() {
    }

    public static String getXID() {
        return XID.get();
    }

    public static void bind(String xid) {
        XID.set(xid);
    }

    public static void remove() {
        XID.remove();
    }
}
