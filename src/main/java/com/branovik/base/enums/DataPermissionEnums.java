package com.branovik.base.enums;

/**
 - 数据权限范围
 all: 全部数据，不做任何处理
 owner: 仅当前用户创建的数据
 dept: 当前用户所在组织创建的数据
 deptSub : 当前用户所在组织及其子组织创建的数据
 */
public enum DataPermissionEnums {
     owner,
     dept ,
     deptSub ,
     all
}
