/*
 * Interface that declares no methods and serves as a namespace for receiving-strategy enums. It
 * nests one enum, ReceiveModeStrategy, which is implicitly public and static.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 收货策略相关枚举
 */
public interface ReceiveStrategyEnum {

    /**
     * Receiving modes whose codes are the uppercase constant names ONCE and BATCH, so code
     * comparisons must use that case. getStrategy and getCode return the same value, as do
     * getDescription and getName.
     */
    @DictType(type = "receiveModeStrategy", name = "收货策略")
    enum ReceiveModeStrategy implements IDict<String> {
        ONCE("ONCE", "一次性收货"),
        BATCH("BATCH", "分批收货");

        private String strategy;
        private String description;

        ReceiveModeStrategy(String strategy, String description){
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

}
