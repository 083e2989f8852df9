/*
 * MyBatis transaction that extends SpringManagedTransaction with per-XID connections. When
 * BaseTransactionContext holds an XID and a dynamic data source key is current, getConnection
 * returns the ConnectionProxy that ConnectionFactory holds for that pair, and otherwise the
 * Spring-managed connection. getConnectionProxy creates and registers those proxies and, inside an
 * active Spring transaction, hooks BaseConnectionTransactionSynchronization so the XID work ends
 * with that transaction. commit, rollback and close first finish the XID work through
 * BaseLocalTxUtil, then defer to the superclass. The connection fields are filled on the first
 * getConnection and kept for the instance's lifetime.
 */
package com.branovik.base.transaction;

import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.DynamicRoutingDataSource;
import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mybatis.spring.transaction.SpringManagedTransaction;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class BaseSpringManagedTransaction extends SpringManagedTransaction {

	private static final Log logger = LogFactory.getLog(BaseSpringManagedTransaction.class);


	/**
	 * Key of a thread-bound transaction resource that unbindResource drops after XID work is
	 * committed or rolled back.
	 */
	private static final String FIRST_CONNECTION_DS="first_connection_ds";

	private final DataSource dataSource;

	private String connectionDs;

	private Connection connection;

	/**
	 * Read once, when the connection is first obtained. commit and rollback run the XID work only
	 * when the connection is neither Spring-transactional nor in auto-commit.
	 */
	private boolean isConnectionTransactional;

	private boolean autoCommit;

	public BaseSpringManagedTransaction(DataSource dataSource) {
		super(dataSource);
		this.dataSource = dataSource;
	}

	/**
	 * Returns the Spring-managed connection, or the connection proxy registered for the
	 * current transaction XID and data source when both are present.
	 */
	@Override
	public Connection getConnection() throws SQLException {
		// Read on every call, so the proxy lookup uses the data source key that is current at call
		// time.
		String currentDS = DynamicDataSourceContextHolder.peek();
		if (this.connection == null) {
			this.connection = super.getConnection();
			this.autoCommit = this.connection.getAutoCommit();
			this.isConnectionTransactional = DataSourceUtils.isConnectionTransactional(this.connection, this.dataSource);

			logger.debug("JDBC Connection [" + this.connection + "] will" + (this.isConnectionTransactional ? " " : " not ") + "be managed by Spring");
		}
		String xid=BaseTransactionContext.getXID();

		// For example, an XID with no data source key pushed yields the plain Spring-managed
		// connection.
		if(StrUtil.isEmpty(xid)||StrUtil.isEmpty(currentDS)){
			return this.connection;
		}
		ConnectionProxy connectionProxy = ConnectionFactory.getConnection(xid, currentDS);
		// No proxy registered for this XID and key also falls back to the plain connection.
		return connectionProxy==null? this.connection : connectionProxy;
	}

	@Override
	public void commit() throws SQLException {
		if (this.connection != null && !this.isConnectionTransactional && !this.autoCommit) {
			logger.debug("Committing JDBC Connection [" + this.connection + "]");
			String xid=BaseTransactionContext.getXID();
			if(StrUtil.isNotEmpty(xid)) {
				try {
					BaseLocalTxUtil.commit(xid);
					// FIRST_CONNECTION_DS is dropped only after BaseLocalTxUtil.commit succeeds;
					// if the commit throws, it stays bound.
					unbindResource();
				} catch (Exception e) {
					// Wrapped as unchecked, so super.commit is skipped when the XID commit fails.
					throw new RuntimeException(e);
				}
			}
		}
		// Runs whether or not an XID is set; the superclass decides whether the underlying
		// connection is committed.
		super.commit();
	}

	public static void unbindResource() {
		if (TransactionSynchronizationManager.hasResource(FIRST_CONNECTION_DS)) {
			// The hasResource check is needed because unbindResource throws IllegalStateException
			// when nothing is bound under the key.
			TransactionSynchronizationManager.unbindResource(FIRST_CONNECTION_DS);
		}
	}

	@Override
	public void rollback() throws SQLException {
		if (this.connection != null && !this.isConnectionTransactional && !this.autoCommit) {
			logger.debug("Committing JDBC Connection [" + this.connection + "]");
			String xid=BaseTransactionContext.getXID();
			if(StrUtil.isNotEmpty(xid)){
				try{
					BaseLocalTxUtil.rollback(xid);
					unbindResource();
				}catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		super.rollback();
	}


	@Override
	public void close() {
		// Pending XID work is committed before the connection is released, unless Spring manages
		// the connection: then the transaction's synchronization commits or rolls it back.
		String xid=BaseTransactionContext.getXID();
		if(StrUtil.isNotEmpty(xid) && !this.isConnectionTransactional){
			try {
				BaseLocalTxUtil.commit(xid);
			} catch (Exception e) {
				// The connection is released before the rethrow, so a failed XID commit still
				// frees it.
				super.close();
				throw new RuntimeException(e);
			}
		}
		super.close();
	}

	public static Connection getConnectionProxy(String xid,String ds,DataSource dataSource) throws SQLException {
		// Unwrap the transaction-aware proxy so a separate physical connection comes from the
		// target, not the one bound to the Spring transaction.
		if (dataSource instanceof TransactionAwareDataSourceProxy) {
			TransactionAwareDataSourceProxy transactionAwareDataSourceProxy = (TransactionAwareDataSourceProxy) dataSource;
			dataSource = transactionAwareDataSourceProxy.getTargetDataSource();
		}
		Connection connection = null;
		if(dataSource instanceof DynamicRoutingDataSource){
			DynamicRoutingDataSource dynamicRoutingDataSource = (DynamicRoutingDataSource) dataSource;
			// determineDataSource picks the underlying source for the key current on this thread.
			connection = dynamicRoutingDataSource.determineDataSource().getConnection();
		}
		// Used when dataSource is not a routing source.
		if(connection == null) {
			assert dataSource != null;
			connection = dataSource.getConnection();
		}
		ConnectionProxy connectionProxy = new ConnectionProxy(connection, ds);
		// Registered under (xid, ds), so later getConnection calls with the same XID and key reuse
		// this proxy.
		ConnectionFactory.putConnection(xid, ds, connectionProxy);
		if(TransactionSynchronizationManager.isActualTransactionActive()) {
			BaseConnectionTransactionSynchronization baseConnectionTransactionSynchronization = new BaseConnectionTransactionSynchronization();
			Object resource = TransactionSynchronizationManager.getResource(xid);
			// The XID-keyed resource limits registration to one per XID: for ds1 then ds2 under
			// the same XID, the first call binds and registers, and the second finds the resource
			// and skips both.
			if (resource == null) {
				TransactionSynchronizationManager.bindResource(xid, baseConnectionTransactionSynchronization);
				TransactionSynchronizationManager.registerSynchronization(baseConnectionTransactionSynchronization);
			}
		}
		return connectionProxy;
	}
}
