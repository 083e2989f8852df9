/*
 * Chooses the permission strategy for the role of the current user and returns that strategy's
 * filter expression. Spring injects every PermissionStrategy bean into a map keyed by bean name.
 * The key is the type code from RoleDataAuthService followed by the suffix PermissionStrategy.
 */
package com.branovik.base.permission.impl;

import com.branovik.base.permission.PermissionStrategy;
import com.branovik.base.permission.RoleDataAuthService;

import java.util.Map;

import jakarta.annotation.Resource;

import net.sf.jsqlparser.expression.Expression;

import org.springframework.stereotype.Service;

/**
 * 权限策略上下文对象
 */
@Service
public class PermissionStrategyContext {

    /**
     * 默认角色数据权限类型码，找不到对应策略时使用
     */
    private final String DEFAULT_ROLE_DATA_AUTH_TYPE_CODE = "default";

    private final String PERMISSION_STRATEGY_SUFIX = "PermissionStrategy";

    /**
     * 角色数据权限服务：
     * getRoleDataAuthTypeCode，获取数据权限类型码
     */
    @Resource
    RoleDataAuthService roleDataAuthService;

    /**
     * 存储了所有权限策略实现类，key为bean名称
     */
    private final Map<String, PermissionStrategy> strategyMap;

    /**
     * 通过构造器注入所有权限策略
     *
     * @param strategyMap 策略
     */
    public PermissionStrategyContext(Map<String, PermissionStrategy> strategyMap) {
        this.strategyMap = strategyMap;
    }

    public Expression getCustomizedWhereExpression() {
        String roleDataAuthTypeCode = roleDataAuthService.getRoleDataAuthTypeCode();
        // Example: code warehouseAndSub gives key warehouseAndSubPermissionStrategy, the default
        // bean name of WarehouseAndSubPermissionStrategy; code creator gives
        // creatorPermissionStrategy.
        PermissionStrategy strategy = strategyMap.get(roleDataAuthTypeCode + PERMISSION_STRATEGY_SUFIX);
        if (strategy == null) {
            // An unknown code falls back to the key defaultPermissionStrategy, so the lookup
            // depends on a bean with that name existing.
            strategy = strategyMap.get(DEFAULT_ROLE_DATA_AUTH_TYPE_CODE + PERMISSION_STRATEGY_SUFIX);
        }
        return strategy.getCustomizedWhereExpression();
    }
}
