/*
 * Enumerates the services of the system as dictionary entries registered under the microService
 * type, each pairing a short lowercase code with a display name that IDict consumers read through
 * getCode and getName.
 */
package com.branovik.base.enums;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 微服务枚举
 */
@DictType(name="微服务",type = "microService")
public enum MicroServiceEnum implements IDict<String> {
    //branovik 基础功能
    UC("uc","用户中心"),
    PORTAL("portal","门户"),
    //wms相关功能
    STORE("store","WMS基础数据"),
    IN("in","入库"),
    OUT("out","出库"),
    INNER("inner","库内管理"),
    DEVICE("device","wms/agv任务管理"),
    STOCK("stock","库存管理");

    MicroServiceEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    private String code;
    private String name;

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }

}
