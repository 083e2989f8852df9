/*
 * Spring transaction callback that finishes the XID-scoped work of BaseLocalTxUtil once the
 * surrounding Spring transaction completes: it commits after a commit, rolls back after a
 * rollback, and does nothing for an unknown status.
 * BaseSpringManagedTransaction.getConnectionProxy registers at most one of these per XID.
 */
package com.branovik.base.transaction;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.exception.BaseException;

import org.springframework.transaction.support.TransactionSynchronization;

public class BaseConnectionTransactionSynchronization implements TransactionSynchronization {
	@Override
	public void afterCompletion(int status) {
		TransactionSynchronization.super.afterCompletion(status);
		switch (status) {
			case STATUS_COMMITTED:
				this.commit();
				break;
			case STATUS_ROLLED_BACK:
				// Falls into the empty default, so nothing further runs.
				this.rollback();
			default:
		}
	}

	private void commit() {
		String xid = BaseTransactionContext.getXID();
		// No XID on the thread means there is no local work to finish.
		if (StrUtil.isNotEmpty(xid)) {
			try {
				BaseLocalTxUtil.commit(xid);
			} catch (Exception e) {
				// Spring's afterCompletion dispatch catches and logs what a synchronization
				// throws, so this exception does not reach the caller of the Spring commit.
				throw new BaseException("提交事务失败。");
			}
		}
	}

	private void rollback() {
		String xid = BaseTransactionContext.getXID();
		if (StrUtil.isNotEmpty(xid)) {
			try {
				BaseLocalTxUtil.rollback(xid);
			} catch (Exception e) {
				throw new BaseException("回滚异常");
			}
		}
	}

}
