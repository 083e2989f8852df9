/*
 * Stock-take update strategies, coded submit or confirm, with a static lookup that turns a stored
 * code back into its constant.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "stockTakeUpdateStrategy", name = "盘点库存更新策略")
public enum StockTakeUpdateStrategyEnum implements IDict<String> {
    UPDATE_BY_SUBMIT("submit", "盘点任务提交"),
    UPDATE_BY_CONFIRM("confirm", "盘点结果确认");

    private String strategy;
    private String description;

    StockTakeUpdateStrategyEnum(String strategy, String description){
        this.strategy = strategy;
        this.description = description;
    }

    /**
     * Reads the strategy field directly and compares with equals. So getByStrategy("confirm")
     * returns UPDATE_BY_CONFIRM, while "Confirm" or null returns null, which callers must handle.
     */
    public static StockTakeUpdateStrategyEnum getByStrategy(String strategy) {
        for (StockTakeUpdateStrategyEnum value : values()) {
           if (value.strategy.equals(strategy)){
               return value;
           }
        }
        return null;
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
