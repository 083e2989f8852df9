package com.branovik.base.dynamicdatasource.transaction;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.ibatis.session.TransactionIsolationLevel;
import org.apache.ibatis.transaction.Transaction;
import org.mybatis.spring.transaction.SpringManagedTransaction;
import org.mybatis.spring.transaction.SpringManagedTransactionFactory;

/**
 * MyBatis transactions that, inside a Spring transaction, run on the connection of the data
 * source switched to; that connection is committed or rolled back with the Spring transaction by
 * {@link BaseConnectionTransactionSynchronization}.
 */
public class BaseSpringManagedTransactionFactory extends SpringManagedTransactionFactory {

    @Override
    public Transaction newTransaction(DataSource dataSource, TransactionIsolationLevel level, boolean autoCommit) {
        return new SpringManagedTransaction(dataSource) {
            @Override
            public Connection getConnection() throws SQLException {
                Connection switched = DynamicDSConnectionContextHolder.peek();
                return switched != null ? switched : super.getConnection();
            }
        };
    }
}
