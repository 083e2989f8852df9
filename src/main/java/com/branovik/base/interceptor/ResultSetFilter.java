package com.branovik.base.interceptor;

import java.util.List;

/**
 * Works on the results of MyBatis queries, before the caller gets them
 * ({@link ResultSetFilterInterceptor} applies the filters).
 */
public interface ResultSetFilter {

    /**
     * Whether this filter handles the result of this statement; it may prepare what
     * {@link #handle} needs on the current thread.
     *
     * @param id the mapped statement's id
     * @param sql the SQL run
     * @param tableNames the tables the SQL reads
     */
    boolean support(String id, String sql, List<String> tableNames);

    /**
     * Changes the query's result (the list of rows) in place.
     */
    void handle(Object result);
}
