/*
 * Runs caller-supplied SQL and builds batch insert, update and delete statements. Every statement
 * goes into a parameter map whose CommonDao.SQL entry holds the text; the other entries are bound
 * through MyBatis #{} placeholders. Positional ? arguments are renamed to #{pN}, and filtered
 * queries wrap the SQL as a subquery aliased T. Paging works by putting a Page into the map before
 * the query runs. Batch insert and update drive the CommonDao execute statement id through
 * SqlHelper.executeBatch, while batch delete runs one IN statement per chunk. Every table and
 * column name concatenated into SQL is first checked against a name pattern.
 */
package com.branovik.base.mybatisplus.mvc.manager.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;
import com.branovik.base.core.common.exception.bean.SystemException;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.dao.CommonDao;
import com.branovik.base.mybatisplus.mvc.manager.CommonManager;
import com.branovik.base.mybatisplus.util.QueryFilterUtil;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.ibatis.logging.Log;
import org.apache.ibatis.logging.LogFactory;
import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * CommonManager through {@link CommonDao}, so the interceptors (pagination, tenant, data permission)
 * apply. The given SQL runs as written with its values bound; table, key and column names of the
 * batch methods must be plain names.
 */
public class DefaultCommonManager implements CommonManager {

    private static final Log LOG = LogFactory.getLog(DefaultCommonManager.class);
    /**
     * This is the mapped statement id of CommonDao.execute, formed as the interface's fully
     * qualified name plus the method. The batch lambdas need it because they call session.update
     * directly instead of going through the mapper proxy.
     */
    private static final String EXECUTE = CommonDao.class.getName() + ".execute";
    /**
     * queryPage puts its Page into the map under this key. A caller argument with the same name is
     * overwritten.
     */
    private static final String PAGE = "__page";
    /**
     * Chunk size used by the overloads that take no batchSize.
     */
    private static final int BATCH_SIZE = 500;
    /**
     * Allows one optional schema prefix: "sales.orders" passes, while "a.b.c" and quoted or spaced
     * names are refused.
     */
    private static final Pattern TABLE = Pattern.compile("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)?");
    /**
     * Column names must be unqualified because each one is also used as a map key inside #{row.c}.
     */
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z0-9_]+");

    @Resource
    private CommonDao commonDao;

    @Resource
    private SqlSessionFactory sqlSessionFactory;

    @Override
    public int execute(String sql) {
        // Map.of() cannot be modified, but params copies it into a HashMap before adding the SQL
        // entry.
        return commonDao.execute(params(sql, Map.of()));
    }

    @Override
    public int execute(String sql, Object... args) {
        // jdbcParams rewrites each ? outside quotes to a named placeholder. For example, "a = ?
        // and b = ?" with (1, 2) binds p0=1 and p1=2.
        return commonDao.execute(jdbcParams(sql, args));
    }

    @Override
    public int execute(String sql, Map<String, Object> args) {
        return commonDao.execute(params(sql, args));
    }

    @Override
    public List<Map<String, Object>> query(String sql) {
        return commonDao.query(params(sql, Map.of()));
    }

    @Override
    public List<Map<String, Object>> query(String sql, Object... args) {
        return commonDao.query(jdbcParams(sql, args));
    }

    @Override
    public List<Map<String, Object>> query(String sql, Map<String, Object> args) {
        return commonDao.query(params(sql, args));
    }

    @Override
    public PageList<Map<String, Object>> query(String sql, PageBean pageBean) {
        return queryPage(params(sql, Map.of()), pageBean);
    }

    @Override
    public PageList<Map<String, Object>> query(String sql, QueryFilter<?> queryFilter) throws SystemException {
        // The filter's conditions and sorting apply on top of the wrapped SQL. Its page bean, or a
        // default one when it is null, pages the result.
        return queryPage(filterParams(sql, queryFilter), queryFilter.getPageBean());
    }

    @Override
    public PageList<Map<String, Object>> queryByCustomSql(String sql, QueryFilter<?> queryFilter)
            throws SystemException {
        List<Map<String, Object>> rows = queryByCustomSqlNoPage(sql, queryFilter);
        // The whole unpaged result is returned as a single page: 37 rows give total 37, page 1 and
        // size 37. Any page bean in the filter is not used.
        return new PageList<>(rows, rows.size(), 1, rows.size());
    }

    @Override
    public List<Map<String, Object>> queryByCustomSqlNoPage(String sql, QueryFilter<?> queryFilter)
            throws SystemException {
        return commonDao.query(filterParams(sql, queryFilter));
    }

    @Override
    public int batchInsert(String tableName, List<Map<String, Object>> dataList) {
        return batchInsert(tableName, dataList, BATCH_SIZE);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public int batchInsert(String tableName, List<Map<String, Object>> dataList, int batchSize) {
        // Null or empty input returns 0 without opening a session.
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        // Columns come only from the first row's key set. The same list drives both the column
        // list and the values list, so they stay aligned, but keys that appear only in later rows
        // are not inserted.
        List<String> columns = columns(dataList.get(0).keySet());
        // For table "t_user" with keys id and name this builds: INSERT INTO t_user (id, name)
        // VALUES (#{row.id}, #{row.name}).
        String sql = "INSERT INTO " + table(tableName) + " (" + String.join(", ", columns) + ") VALUES ("
                + columns.stream().map(c -> "#{row." + c + "}").collect(Collectors.joining(", ")) + ")";
        // Each row is bound under "row" with the same SQL. executeBatch runs them in one batch
        // session and flushes every batchSize rows.
        SqlHelper.executeBatch(sqlSessionFactory, LOG, dataList, batchSize,
                (session, row) -> session.update(EXECUTE, params(sql, Map.of("row", row))));
        // Returns the number of rows submitted, not the counts reported by the driver.
        return dataList.size();
    }

    @Override
    public int batchUpdate(String tableName, String keyName, List<Map<String, Object>> dataList) {
        return batchUpdate(tableName, keyName, dataList, BATCH_SIZE, false);
    }

    @Override
    public int batchUpdate(String tableName, String keyName, List<Map<String, Object>> dataList, Boolean ignoreNull) {
        return batchUpdate(tableName, keyName, dataList, BATCH_SIZE, ignoreNull);
    }

    @Override
    public int batchUpdate(String tableName, String keyName, List<Map<String, Object>> dataList, int batchSize) {
        return batchUpdate(tableName, keyName, dataList, batchSize, false);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public int batchUpdate(String tableName, String keyName, List<Map<String, Object>> dataList, int batchSize,
            Boolean ignoreNull) {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        SqlHelper.executeBatch(sqlSessionFactory, LOG, dataList, batchSize, (session, row) -> {
            // The SQL is built per row because each row may carry different keys, and with
            // ignoreNull different columns are set. A row with nothing to set is skipped but still
            // counted in the returned size.
            String sql = updateSql(tableName, keyName, row, Boolean.TRUE.equals(ignoreNull));
            if (sql != null) {
                session.update(EXECUTE, params(sql, Map.of("row", row)));
            }
        });
        return dataList.size();
    }

    @Override
    public int batchDelete(String tableName, String keyName, List<String> keys) {
        return batchDelete(tableName, keyName, keys, BATCH_SIZE);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public int batchDelete(String tableName, String keyName, List<String> keys, int batchSize) {
        // The table and key names are checked before the loop. Invalid names therefore throw even
        // when keys is null or empty, and in that case the method returns 0.
        String prefix = "DELETE FROM " + table(tableName) + " WHERE " + column(keyName) + " IN (";
        int count = 0;
        // With 1200 keys and a batch size of 500, the chunks are 0-499, 500-999 and 1000-1199,
        // giving three DELETE statements.
        for (int from = 0; keys != null && from < keys.size(); from += batchSize) {
            List<String> chunk = keys.subList(from, Math.min(from + batchSize, keys.size()));
            StringBuilder sql = new StringBuilder(prefix);
            for (int i = 0; i < chunk.size(); i++) {
                // Placeholder indexes restart at 0 for each chunk because each chunk is bound as
                // its own "keys" list: #{keys[0]}, #{keys[1]}, and so on.
                sql.append(i == 0 ? "" : ", ").append("#{keys[").append(i).append("]}");
            }
            // The total is the sum of the row counts reported for each chunk.
            count += commonDao.execute(params(sql.append(")").toString(), Map.of("keys", chunk)));
        }
        return count;
    }

    @Override
    public int updateByCustom(String tableName, String keyName, Map<String, ?> data) {
        String sql = updateSql(tableName, keyName, data, false);
        // When there are no columns to set, nothing is run and 0 is returned.
        return sql == null ? 0 : commonDao.execute(params(sql, Map.of("row", data)));
    }

    private PageList<Map<String, Object>> queryPage(Map<String, Object> params, PageBean pageBean) {
        PageBean bean = pageBean == null ? new PageBean() : pageBean;
        // The Page goes into the map before the query runs. The pagination interceptor fills the
        // total on this same object, which is why total, current and size are read from it
        // afterwards.
        Page<Map<String, Object>> page = new Page<>(bean.getPage(), bean.getPageSize(), bean.isShowTotal());
        params.put(PAGE, page);
        List<Map<String, Object>> rows = commonDao.query(params);
        return new PageList<>(rows, page.getTotal(), page.getCurrent(), page.getSize());
    }

    /**
     * select * from (sql) T with the filter's conditions on T's columns (a property such as isExpr
     * reads the column T.is_expr) bound from the wrapper.
     */
    private static Map<String, Object> filterParams(String sql, QueryFilter<?> queryFilter) {
        QueryWrapper<Object> wrapper;
        try {
            // Each property is converted from camel case to underscores and prefixed with T, so
            // createTime becomes T.create_time. A name that is still not a plain column is
            // reported as SystemException.
            wrapper = QueryFilterUtil.toWrapper(queryFilter, p -> "T." + column(StrUtil.toUnderlineCase(p)));
        } catch (IllegalArgumentException e) {
            throw new SystemException(e.getMessage(), e);
        }
        // getCustomSqlSegment yields the WHERE and ORDER BY text with placeholders that reference
        // ew, so the wrapper must be bound under that name. An empty filter leaves the plain
        // select * from (sql) T.
        return params("select * from (" + sql + ") T " + wrapper.getCustomSqlSegment(), Map.of("ew", wrapper));
    }

    /**
     * UPDATE with the row's other columns (without the null ones when ignoreNull), by the key;
     * null when nothing is left to set.
     */
    private static String updateSql(String tableName, String keyName, Map<String, ?> row, boolean ignoreNull) {
        String key = column(keyName);
        List<String> sets = new ArrayList<>();
        for (String c : columns(row.keySet())) {
            // The key column is never part of SET. Row {id:1, name:null, age:3} with key id and
            // ignoreNull gives UPDATE t SET age = #{row.age} WHERE id = #{row.id}.
            if (!c.equals(key) && !(ignoreNull && row.get(c) == null)) {
                sets.add(c + " = #{row." + c + "}");
            }
        }
        return sets.isEmpty() ? null
                : "UPDATE " + table(tableName) + " SET " + String.join(", ", sets) + " WHERE " + key + " = #{row." + key + "}";
    }

    /**
     * Each ? outside a quoted literal becomes the placeholder of the next argument.
     */
    private static Map<String, Object> jdbcParams(String sql, Object... args) {
        Map<String, Object> values = new HashMap<>();
        StringBuilder named = new StringBuilder();
        boolean quoted = false;
        int index = 0;
        // A doubled quote toggles twice, so escaped quotes keep the state right. In "where a = ?
        // and b = 'x?'", only the first ? becomes #{p0}. More ? marks than arguments fail on
        // args[index]; extra arguments are ignored.
        for (char c : sql.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            }
            if (c == '?' && !quoted) {
                values.put("p" + index, args[index]);
                named.append("#{p").append(index++).append('}');
            } else {
                named.append(c);
            }
        }
        return params(named.toString(), values);
    }

    private static Map<String, Object> params(String sql, Map<String, ?> args) {
        // The caller's map is copied, so it is never changed, and a null map counts as empty. A
        // caller key equal to CommonDao.SQL is replaced by the statement.
        Map<String, Object> params = new HashMap<>(args == null ? Map.of() : args);
        params.put(CommonDao.SQL, sql);
        return params;
    }

    private static List<String> columns(java.util.Collection<String> names) {
        // Each name is checked in turn, and the first invalid one throws. The resulting list
        // cannot be modified.
        return names.stream().map(DefaultCommonManager::column).toList();
    }

    private static String column(String name) {
        if (name == null || !COLUMN.matcher(name).matches()) {
            throw new IllegalArgumentException("Invalid column name: " + name);
        }
        return name;
    }

    private static String table(String name) {
        if (name == null || !TABLE.matcher(name).matches()) {
            throw new IllegalArgumentException("Invalid table name: " + name);
        }
        return name;
    }
}
