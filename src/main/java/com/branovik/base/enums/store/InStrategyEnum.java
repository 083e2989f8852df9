/*
 * Splits inbound put-away strategies into two dictionaries held as nested enums: FlatStrategy for
 * floor storage ("inFlatStrategy") and StandStrategy for high-bay storage ("inStandStrategy").
 * Their codes do not overlap, with flat using "2" to "4" and stand using "1" and "5", so one
 * stored code names exactly one strategy across both. Neither enum offers a lookup from code.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

public interface InStrategyEnum {
    @DictType(type = "inFlatStrategy", name = "平库入库策略")
    enum FlatStrategy implements IDict<String> {
        /**
         * Each flat strategy puts goods into a shared location based on one attribute: batch,
         * goods or time.
         */
        SAME_BATCH("2", "同批次同库位"),
        SAME_GOODS("3", "同货物同库位"),
        SAME_TIME("4", "同时间同库位");
        private String strategy;
        private String description;

        FlatStrategy(String strategy, String description) {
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

    @DictType(type = "inStandStrategy", name = "立库入库策略")
    enum StandStrategy implements IDict<String> {
        /**
         * Uses the same codes as InLkStrategyEnum; the labels are the same except
         * ROADWAY_AVERAGE's, which adds a leading "按".
         */
        SYSTEM("1", "系统分配库位"),
        ROADWAY_AVERAGE("5", "按巷道平均");

        private String strategy;
        private String description;

        StandStrategy(String strategy, String description) {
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
}
