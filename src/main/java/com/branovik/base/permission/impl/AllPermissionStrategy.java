package com.branovik.base.permission.impl;

import com.branovik.base.permission.PermissionStrategy;

import org.springframework.stereotype.Service;

/**
 * 全局权限策略
 * 直接使用默认的仓库过滤条件
 */
@Service
public class AllPermissionStrategy implements PermissionStrategy {
}
