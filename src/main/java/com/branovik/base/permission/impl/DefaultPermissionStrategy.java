package com.branovik.base.permission.impl;

import com.branovik.base.permission.PermissionStrategy;

import org.springframework.stereotype.Service;

/**
 * 默认权限策略
 */
@Service
public class DefaultPermissionStrategy implements PermissionStrategy {

}
