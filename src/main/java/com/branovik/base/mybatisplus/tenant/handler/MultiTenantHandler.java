package com.branovik.base.mybatisplus.tenant.handler;

import cn.hutool.core.util.StrUtil;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.baomidou.mybatisplus.extension.plugins.handler.TenantLineHandler;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.mybatisplus.tenant.constants.TenantConstant;
import com.branovik.base.mybatisplus.tenant.properties.TenantProperty;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;

/**
 * 多租户处理器: the tenant column must equal the current tenant code. No condition is added for the
 * ignored tables, inside an {@link #ignore()} scope, without a tenant (empty or {@code platform}, as the
 * auth part answers for none), or for the platform tenant.
 */
public class MultiTenantHandler implements TenantLineHandler {

    private static final ThreadLocal<Boolean> IGNORE = new TransmittableThreadLocal<>();

    private final TenantProperty tenantProperty;

    public MultiTenantHandler(TenantProperty tenantProperty) {
        this.tenantProperty = tenantProperty;
    }

    /**
     * Leaves the tenant condition off until the result is closed: try (MultiTenantIgnoreResult r =
     * MultiTenantHandler.ignore()) { ... }
     */
    public static MultiTenantIgnoreResult ignore() {
        IGNORE.set(Boolean.TRUE);
        return new MultiTenantIgnoreResult();
    }

    public static void removeThreadLocalIgnore() {
        IGNORE.remove();
    }

    @Override
    public Expression getTenantId() {
        StringValue tenantId = new StringValue();
        tenantId.setValue(currentTenantCode().replace("'", "''"));
        return tenantId;
    }

    @Override
    public String getTenantIdColumn() {
        return tenantProperty.getColumn();
    }

    @Override
    public boolean ignoreTable(String tableName) {
        String tenantCode = currentTenantCode();
        if (Boolean.TRUE.equals(IGNORE.get()) || StrUtil.isEmpty(tenantCode) || "platform".equals(tenantCode)
                || TenantConstant.PLATFORM_TENANT_ID.equals(tenantCode)) {
            return true;
        }
        return tenantProperty.getIgnoreTables().stream().anyMatch(t -> t.equalsIgnoreCase(tableName));
    }

    private static String currentTenantCode() {
        BaseContext baseContext = AppUtil.getBean(BaseContext.class);
        return baseContext == null ? null : baseContext.getCurrentTenantCode();
    }
}
