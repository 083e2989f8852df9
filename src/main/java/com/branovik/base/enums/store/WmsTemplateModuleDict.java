/*
 * Lists the modules a template can belong to, from inbound and outbound to materials, containers,
 * stocktaking, repacking, packing review and shipping.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * wms模块类型枚举
 */
@DictType(type = "template_module", name = "wms模块类型枚举")
public enum WmsTemplateModuleDict implements IDict<String> {
    
    IN("in", "入库"),
    OUT("out", "出库"),
    GOODS("goods", "物料信息"),
    CONTAINER("container", "容器操作"),
    STOCK_TAKE("stockTake", "盘点"),
    /**
     * The codes packing, recheckPackaging and shipped are the same strings as node codes in
     * WmsFlowNodeDict.
     */
    PACKING("packing", "翻包"),
    RECHECK_PACKAGING("recheckPackaging", "复核装箱"),
    SHIPPED("shipped", "发运"),
    ;

    private final String code;
    private final String name;

    WmsTemplateModuleDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

}
