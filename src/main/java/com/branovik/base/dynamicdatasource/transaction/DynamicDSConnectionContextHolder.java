/*
 * Tracks, per thread, the JDBC connections that one transaction acquires so they can be ended
 * together. Each acquired connection is pushed onto a stack. poll takes the top one off and adds
 * it to a set of pending connections. commit or rollback then ends every connection in that set,
 * closes each one, and clears both thread-locals. A set is used so that a connection polled more
 * than once is ended only once.
 */
package com.branovik.base.dynamicdatasource.transaction;

import com.alibaba.druid.pool.DruidPooledConnection;

import java.sql.Connection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.core.NamedThreadLocal;

public class DynamicDSConnectionContextHolder {
    /**
     * This is the stack of connections in use on this thread, with the most recently pushed one on
     * top.
     */
    private static final ThreadLocal<Deque<Connection>> CONNECTION_STACK = new NamedThreadLocal<Deque<Connection>>("dynamic-datasource-connection") {
        // 任何时候都直接走这块初始化
        @Override
        protected Deque<Connection> initialValue() {
            return new ArrayDeque<>();
        }
    };

    /**
     * These are the connections waiting for a commit or rollback when the transaction completes.
     */
    private static final ThreadLocal<Set<Connection>> CONNECTION = new NamedThreadLocal<Set<Connection>>("dynamic-datasource-connection-set") {
        // 任何时候都直接走这块初始化
        @Override
        protected Set<Connection> initialValue() {
            return new HashSet<>();
        }
    };

    private DynamicDSConnectionContextHolder() {
    }

    /**
     * 获取当前线程栈顶的连接
     *
     * @return 连接
     */
    public static Connection peek() {
        return CONNECTION_STACK.get().peek();
    }

    /**
     * 将连接压入当前线程的连接栈
     *
     * @param connection 连接
     */
    public static Connection push(Connection connection) {
        CONNECTION_STACK.get().push(connection);
        return connection;
    }

    public static void poll() {
        Deque<Connection> deque = CONNECTION_STACK.get();
        Connection poll = deque.poll();
        CONNECTION.get().add(poll);
        if (deque.isEmpty()) {
            // Removing the empty stack drops the thread-local entry, and the next get creates a
            // fresh deque.
            CONNECTION_STACK.remove();
        }
    }

    /**
     * 清空当前线程的连接栈和待提交连接集合
     */
    public static void clear() {
        CONNECTION_STACK.remove();
        CONNECTION.remove();
    }

    public static void commit() {
        Set<Connection> connections = CONNECTION.get();
        List<Exception> failures = new ArrayList<>();
        connections.forEach(connection -> {
            // try-with-resources closes each connection after it is committed, and also closes
            // connections that were already closed or that failed.
            try (connection) {
                if (!connection.isClosed()) {
                    connection.commit();
                }
            } catch (Exception e) {
                // A failure does not stop the loop: the other connections are still committed and
                // closed, and the first failure is thrown after clear().
                failures.add(e);
            }
        });
        // clear runs before any throw, so the thread never keeps stale connections after a
        // failure.
        clear();
        if (!failures.isEmpty()) {
            throw new RuntimeException(failures.get(0));
        }
    }

    public static void rollback() {
        Set<Connection> connections = CONNECTION.get();
        List<Exception> failures = new ArrayList<>();
        connections.forEach(connection -> {
            try (connection) {
                if (!connection.isClosed()) {
                    connection.rollback();
                }
            } catch (Exception e) {
                failures.add(e);
            }
        });
        clear();
        if (!failures.isEmpty()) {
            throw new RuntimeException(failures.get(0));
        }
    }

    public static Connection getConnectionByDataSource(DataSource realDataSource) {
        Deque<Connection> deque = CONNECTION_STACK.get();
        // Only Druid pooled connections can match, compared by their holder's data source, so a
        // non-Druid connection yields null.
        return deque.stream().filter(connection -> {
            if (connection instanceof DruidPooledConnection druidPooledConnection) {
                return druidPooledConnection.getConnectionHolder().getDataSource().equals(realDataSource);
            }
            return false;
        }).findFirst().orElse(null);
    }
}
