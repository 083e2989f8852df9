/*
 * Copies template rows into a tenant. The subclass's getSql selects the rows, and each row becomes
 * one insert into tableName(). That insert carries the tenant id, a new id and a rebuilt path_.
 * Columns are written in the order the row map gives them: strings are quoted inline and byte
 * arrays are bound as parameters. All inserts are built first and then run in row order, each with
 * its own argument array.
 */
package com.branovik.base.tenant;

import com.google.common.base.Joiner;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.db.id.UniqueIdUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jakarta.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;

public abstract class AbstractTenantInitHandler implements ITenantInitHandler {

    @Resource
    protected JdbcTemplate jdbcTemplate;

    /**
     * Every selected column name is reused as an insert column, so the select must return columns
     * that exist in tableName().
     */
    protected abstract String getSql();

    @Override
    public void handle(String tenantId) {
        List<Map<String, Object>> queryForList = this.jdbcTemplate.queryForList(getSql());

        List<String> updateSqlList = new ArrayList<>();
        List<Object[]> updateArgsList = new ArrayList<>();
        for (Map<String, Object> map : queryForList) {
            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();

            List<String> fields = new ArrayList<>();
            List<Object> params = new ArrayList<>();
            List<Object> args = new ArrayList<>();

            // Holds the new id once the id column has been visited. path_ reads it, so path_ only
            // gets the new id when the id column comes earlier in the row's column order.
            Object id = null;
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                String lowerCase = key.toLowerCase();
                switch (lowerCase) {
                    case "id_":
                    case "id":
                        // Both id and id_ columns, in any case, get a fresh value from
                        // UniqueIdUtil.getSuid.
                        value = UniqueIdUtil.getSuid();
                        id = value;
                        break;
                    case "tenant_id_":
                        value = tenantId;
                        break;
                    case "path_":
                        if ("portal_news_tree_".equals(tableName())) {
                            // Keeps only the text before the first dot. For example, path
                            // '7.12.30.' with new id 99 becomes '7.' for portal_news_tree_ and
                            // '7.99.' for other tables.
                            value = String.valueOf(value).split("\\.")[0] + ".";
                        } else {
                            value = String.valueOf(value).split("\\.")[0] + "." + id + ".";
                        }
                        break;
                    default:
                }
                // Columns whose value BeanUtil.isNotEmpty rejects, and every Date or LocalDateTime
                // value, are dropped together with their name, so fields and params stay the same
                // length.
                if (BeanUtil.isNotEmpty(value) && !(value instanceof Date) && !(value instanceof LocalDateTime)) {
                    fields.add(key);
                    if (value instanceof String) {
                        // Doubles embedded quotes, so O'Neil becomes 'O''Neil'.
                        value = "'" + ((String) value).replace("'", "''") + "'";
                    }
                    if (value instanceof byte[]) {
                        // Binary values are bound to the placeholder
                        args.add(value);
                        value = "?";
                    }
                    params.add(value);
                }
            }

            // Values that are not strings or binary are inlined by their toString text.
            String updateSql = String.format("insert into %s(%s) values(%s)", tableName(), Joiner.on(",").join(fields), Joiner.on(",").join(params));
            // updateSqlList and updateArgsList grow together, one argument array per statement.
            // The loop below depends on this pairing when it calls next for each statement.
            updateSqlList.add(updateSql);
            updateArgsList.add(args.toArray());
        }

        Iterator<Object[]> updateArgs = updateArgsList.iterator();
        for (String insertSql : updateSqlList) {
            this.jdbcTemplate.update(insertSql, updateArgs.next());
        }

    }
}
