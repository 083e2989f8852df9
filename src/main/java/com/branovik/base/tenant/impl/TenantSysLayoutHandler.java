/*
 * Copies default portal_sys_layout_manage rows (tenant_id_ '-1', is_def 1) into a tenant, using
 * its own handle that follows the base class steps. Each row gets a new id, the tenant id, and a
 * path_ ending in the new id, and becomes one inline insert. If the quoted DESIGN_HTML text passes
 * 4000 characters, the insert holds only its first 3000 characters. Update statements then append
 * the rest in 3000-character pieces, using to_char and || on oracle or dm and concat elsewhere.
 * All statements are built first and run afterwards in order.
 */
package com.branovik.base.tenant.impl;

import com.google.common.base.Joiner;
import com.branovik.base.dynamicdatasource.database.DatabaseContext;
import com.branovik.base.tenant.AbstractTenantInitHandler;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.db.id.UniqueIdUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class TenantSysLayoutHandler extends AbstractTenantInitHandler {

    /**
     * Supplies the database type that picks the append syntax for long DESIGN_HTML values.
     */
    @Resource
    DatabaseContext databaseContext;

    @Override
    protected String getSql() {
        return String.format("select * from %s where tenant_id_ = '%s' and is_def = 1", tableName(), "-1");
    }

    @Override
    public String tableName() {
        return "portal_sys_layout_manage";
    }

    @Override
    public void handle(String tenantId) {
        List<Map<String, Object>> queryForList = this.jdbcTemplate.queryForList(getSql());

        List<String> updateSqls = new ArrayList<>();
        List<Object[]> updateArgs = new ArrayList<>();
        for (Map<String, Object> map : queryForList) {
            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
            List<String> fields = new ArrayList<>();
            List<Object> params = new ArrayList<>();
            List<Object> args = new ArrayList<>();
            // Set only when the id column is reached; path_ uses it, so id must come before path_
            // in the row's column order.
            Object id = null;
            // Raw unquoted DESIGN_HTML text, kept so that pieces can be cut from it before
            // quoting.
            String designHtmlValue = null;

            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                String lowerCase = key.toLowerCase();
                switch (lowerCase) {
                    // Only a column named id, in any case, is renewed here; unlike the base class,
                    // id_ is not.
                    case "id":
                        value = UniqueIdUtil.getSuid();
                        id = value;
                        break;
                    case "tenant_id_":
                        value = tenantId;
                        break;
                    case "path_":
                        // For example, path '4.8.' with new id 51 becomes '4.51.'.
                        value = String.valueOf(value).split("\\.")[0] + "." + id + ".";
                        break;
                }
                if ("design_html".equals(lowerCase) && value instanceof String) {
                    designHtmlValue = (String) value;
                }
                // Skipped columns leave fields and params together, so index i refers to the same
                // column in both lists below.
                if (BeanUtil.isNotEmpty(value) && !(value instanceof Date) && !(value instanceof LocalDateTime)) {
                    fields.add(key);
                    if (value instanceof String) {
                        value = quote((String) value);
                    }
                    if (value instanceof byte[]) {
                        // Binary values are bound to the placeholder
                        args.add(value);
                        value = "?";
                    }
                    params.add(value);
                }

            }
            String updateSql = "";
            boolean outOfLimit = false;
            // An oversized DESIGN_HTML is inserted truncated, then appended chunk by chunk
            for (int i = 0; i < params.size(); i++) {
                // The length test runs on the quoted text. A 3999-character raw value containing
                // one quote already measures 4002.
                if (params.get(i).toString().length() > 4000 && "DESIGN_HTML".equalsIgnoreCase(fields.get(i))) {
                    outOfLimit = true;
                    int subNum = 3000;
                    // Falls back to the param text when the value was not a String.
                    String designHtml = designHtmlValue != null ? designHtmlValue : params.get(i).toString();
                    // For example, 7500 characters are inserted as characters 0 to 3000, then
                    // appended as 3000 to 6000 and 6000 to 7500 by two updates.
                    params.set(i, quote(designHtml.substring(0, Math.min(subNum, designHtml.length()))));
                    updateSql = String.format("insert into %s(%s) values(%s)", tableName(), Joiner.on(",").join(fields), Joiner.on(",").join(params));
                    updateSqls.add(updateSql);
                    updateArgs.add(args.toArray());

                    for (int start = subNum; start < designHtml.length(); start += subNum) {
                        String chunk = quote(designHtml.substring(start, Math.min(start + subNum, designHtml.length())));
                        String dhUpdateSql = "";
                        if ("oracle".equals(this.databaseContext.getDbType()) || "dm".equals(this.databaseContext.getDbType())) {
                            // params.get(0) serves as the row key, so this relies on the id column
                            // being the first kept column.
                            dhUpdateSql = String.format("update portal_sys_layout_manage set DESIGN_HTML = to_char(DESIGN_HTML) || %s where ID = %s", "to_char(" + chunk + ")", params.get(0));
                        } else {
                            dhUpdateSql = String.format("update portal_sys_layout_manage set DESIGN_HTML = concat(DESIGN_HTML,%s) where ID = %s", chunk, params.get(0));
                        }
                        updateSqls.add(dhUpdateSql);
                        // Empty argument arrays keep updateArgs aligned one-to-one with
                        // updateSqls.
                        updateArgs.add(new Object[0]);
                    }
                    // Only the first oversized DESIGN_HTML column is split, and the outOfLimit
                    // flag stops a second full insert below.
                    break;
                }
            }
            // With no oversized DESIGN_HTML, the row becomes a single insert, as in the base
            // class.
            if (!outOfLimit) {
                updateSql = String.format("insert into %s(%s) values(%s)", tableName(), Joiner.on(",").join(fields), Joiner.on(",").join(params));
                updateSqls.add(updateSql);
                updateArgs.add(args.toArray());
            }


        }

        // Statements run in list order, so each row's insert comes before its append updates.
        Iterator<Object[]> nextArgs = updateArgs.iterator();
        for (String insertSql : updateSqls) {
            this.jdbcTemplate.update(insertSql, nextArgs.next());
        }
    }

    /**
     * Wraps text in single quotes and doubles every quote inside it, so it's' becomes 'it''s'.
     */
    private static String quote(String text) {
        return "'" + text.replace("'", "''") + "'";
    }
}
