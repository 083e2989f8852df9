package com.branovik.base.dynamicdatasource.transaction;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

/**
 * Starts, commits and rolls back the local transaction over the connections taken by switches.
 */
public class BaseLocalTxUtil {

    private BaseLocalTxUtil() {
    }

    /**
     * The thread's transaction id; a new one is bound when there is none.
     */
    public static String startTransaction() {
        String xid = BaseTransactionContext.getXID();
        if (StrUtil.isEmpty(xid)) {
            xid = IdUtil.fastSimpleUUID();
            BaseTransactionContext.bind(xid);
        }
        return xid;
    }

    public static void commit(String xid) {
        DynamicDSConnectionContextHolder.commit();
        clear(xid);
    }

    public static void rollback(String xid) {
        DynamicDSConnectionContextHolder.rollback();
        clear(xid);
    }

    private static void clear(String xid) {
        if (xid != null && xid.equals(BaseTransactionContext.getXID())) {
            BaseTransactionContext.remove();
        }
    }
}
