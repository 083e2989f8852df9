/*
 * String-coded dimensions for project stock granularity: goods, location, sub-inventory,
 * container, owner batch, system batch, goods state and box. Codes are camel-case keys such as
 * "ownerBatchNo", unlike the upper-case constant names, so valueOf and a code lookup are not
 * interchangeable.
 */
package com.branovik.base.enums.stock;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "projectStockGranularity", name = "项目库存粒度字典项")
public enum ProjectStockGranularityDict implements IDict<String> {
    GOODS_ID("goodsId", "物料ID"),
    LOCATION_ID("locationId", "库位ID"),
    SUB_INVENTORY("subInventory", "子库存"),
    LPN_NO("lpnNo", "容器编码"),
    OWNER_BATCH_NO("ownerBatchNo", "客户批次"),
    SYSTEM_BATCH_NO("systemBatchNo", "系统批次"),
    GOODS_STATE("goodsState", "物料状态"),
    BOX_NO("boxNo", "箱号");

    private final String code;
    private final String name;

    ProjectStockGranularityDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
