/*
 * Stock-take strategies, coded all or goods. Each value is readable both through the IDict
 * accessors and through getStrategy and getDescription, which return the same two fields.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "stockTakeStrategy", name = "盘点策略")
public enum StockTakeStrategyEnum implements IDict<String> {
    TAKE_BY_ALL("all", "全盘"),
    TAKE_BY_GOODS("goods", "按物料盘");

    /**
     * Set only in the constructor. No reverse lookup exists here, so a stored code is matched
     * against getCode by the caller.
     */
    private String strategy;
    private String description;

    StockTakeStrategyEnum(String strategy, String description){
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
