/*
 * Catalogues every node a flow design may contain, grouped as shared start, inbound, outbound,
 * inventory and shared end, with codes equal to the nodeKey values in the WmsFlowBusTypeDict
 * designs. Within each group, constants follow the same sequence as that flow's design.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 业务流程节点类型
 *
 */
@DictType(type = "wmsFlowNode", name = "业务流程节点类型")
public enum WmsFlowNodeDict implements IDict<String> {
    /**
     * 通用
     */
    START("start", "开始"),
    /**
     * 入库
     */
    RECEIPT_ORDER("receiptOrder", "收货制单"),
    /**
     * Ordinals here do not match design order values: QUALITY_INSPECTION has ordinal 2 and order
     * 2, but OUTBOUND_ORDER has ordinal 6 against order 1, so position must be read from the
     * design, not from ordinal().
     */
    QUALITY_INSPECTION("qualityInspection", "质检"),
    PACKING("packing", "翻包"),
    CHECK_OFF("checkOff", "翻包清点"),
    INTO_STORAGE("intoStorage", "上架入库"),
    /**
     * 出库
     */
    OUTBOUND_ORDER("outboundOrder", "出库制单"),
    PICKING_CONFIRM("pickingConfirm", "拣货确认"),
    COLLECTION_CONFIRM("collectionConfirm", "集货确认"),
    RECHECK_PACKAGING("recheckPackaging", "复核装箱"),
    SHIPPED("shipped", "发运"),
    /**
     * 盘点
     */
    INVENTORY_ORDER("inventoryOrder", "盘点制单"),
    INVENTORY_CHECK("inventoryCheck", "实盘"),
    INVENTORY_CONFIRM("inventoryConfirm", "盘点确认"),
    /**
     * 通用
     */
    END("end", "结束"),
    /**
     * END is declared last, so values() always yields START first and END last.
     */
    ;


    private final String code;
    private final String name;

    WmsFlowNodeDict(String code, String name) {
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
