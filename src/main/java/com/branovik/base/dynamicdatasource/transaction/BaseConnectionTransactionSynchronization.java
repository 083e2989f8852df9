/*
 * Ends the connections held for the current thread once a Spring transaction completes.
 * afterCompletion commits them on STATUS_COMMITTED and rolls them back on any other status, both
 * through DynamicDSConnectionContextHolder. It then unbinds the resource stored under the XID and
 * removes that XID from BaseTransactionContext. Failures from the holder are rethrown as
 * BaseException, with the original exception as the cause.
 */
package com.branovik.base.dynamicdatasource.transaction;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.enums.global.ResponseInfoEnums;

import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class BaseConnectionTransactionSynchronization implements TransactionSynchronization {
    @Override
    public void afterCompletion(int status) {
        // The XID is read before commit or rollback so that the finally block can unbind the same
        // key.
        String xid = BaseTransactionContext.getXID();
        // Only a commit commits the held connections; STATUS_UNKNOWN rolls them back as well.
        try {
            switch (status) {
                case STATUS_COMMITTED:
                    this.commit();
                    break;
                case STATUS_ROLLED_BACK:
                case STATUS_UNKNOWN:
                default:
                    this.rollback();
                    break;
            }
        } finally {
            // The resource bound under the XID is released whatever the status was, also when
            // ending the connections failed.
            if (xid != null) {
                TransactionSynchronizationManager.unbindResourceIfPossible(xid);
                BaseTransactionContext.remove();
            }
        }
        // This is reached only when commit or rollback did not throw.
        TransactionSynchronization.super.afterCompletion(status);
    }

    private void commit() {
        String xid = BaseTransactionContext.getXID();
        // An empty or null XID skips the commit, and the held connections are left as they are.
        if (StrUtil.isNotEmpty(xid)) {
            try {
                DynamicDSConnectionContextHolder.commit();
            } catch (Exception e) {
                throw (BaseException) new BaseException(ResponseInfoEnums.TRANSACTIONS_COMMIT_EXCEPTION).initCause(e);
            }
        }
    }

    private void rollback() {
        String xid = BaseTransactionContext.getXID();
        // As in commit, nothing is rolled back without an XID.
        if (StrUtil.isNotEmpty(xid)) {
            try {
                DynamicDSConnectionContextHolder.rollback();
            } catch (Exception e) {
                throw (BaseException) new BaseException(ResponseInfoEnums.TRANSACTIONS_ROLLBACK_EXCEPTION).initCause(e);
            }
        }
    }
}
