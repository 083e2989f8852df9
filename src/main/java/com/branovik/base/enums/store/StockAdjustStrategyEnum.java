/*
 * Two stock adjustment strategies, PICKING_COMPLETED and SHIPMENT_COMPLETED, each holding a
 * camelCase code and a label. getCode and getStrategy return the same field, as do getName and
 * getDescription.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/** 库存调整策略 */
@DictType(type = "kcdzcl",name = "库存调整策略")
public enum StockAdjustStrategyEnum implements IDict<String> {

    PICKING_COMPLETED("pickingCompleted","拣货完成"),
    SHIPMENT_COMPLETED("shipmentCompleted","发运完成");

    /**
     * Assigned only in the constructor. The enum has no lookup from a code, so comparisons against
     * pickingCompleted or shipmentCompleted must match that casing.
     */
    private String strategy;
    private String description;

    StockAdjustStrategyEnum(String strategy, String description){
        this.strategy = strategy;
        this.description = description;
    }

    @Override
    public String getCode() {
        return strategy;
    }

    @Override
    public String getName() {
        return description;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getDescription() {
        return description;
    }
}
