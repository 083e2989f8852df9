/*
 * Lists the location-assignment strategies for inbound high-bay storage under the "inLkStrategy"
 * dictionary: "1" lets the system pick a location, and "5" averages across aisles. The codes match
 * InStrategyEnum.StandStrategy, which registers the same choices under the "inStandStrategy"
 * dictionary.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "inLkStrategy",name = "立库入库策略")
public enum InLkStrategyEnum implements IDict<String> {

    SYSTEM("1", "系统分配库位"),
    AVERAGE_ROADWAY("5", "巷道平均");

    private String strategy;
    private String description;

    InLkStrategyEnum(String strategy, String description) {
        this.strategy = strategy;
        this.description = description;
    }

    @Override
    public String getCode() {
        return this.strategy;
    }

    @Override
    public String getName() {
        return this.description;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getDescription() {
        return description;
    }

}
