/*
 * Enumerates the kinds of inbound and outbound strategy settings, each with a string code and a
 * label. It is tagged with @DictType type ioTypeStrategy, and its values are read both through the
 * IDict contract and through its own getType and getDescription accessors.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "ioTypeStrategy", name = "出入库策略类型")
public enum IoTypeStrategyEnum implements IDict<String> {

    IO_TYPE_IN_FLAT("in_flat", "平库入库"),
    IO_TYPE_IN_LK("in_lk", "立库入库"),
    IO_TYPE_OUT("out", "出库"),
    IO_TYPE_STOCK_ADJUST("stockAdjust", "库存调整"),
    IO_TYPE_RECEIVE_Mode("receiveMode", "收货策略"),
    IO_TYPE_ALLOW_BATCH_RECEIVE("allowBatchReceive","允许分批收货"),
    IO_STOCK_TAKE("stockTake", "盘点策略"),
    IO_STOCK_TAKE_UPDATE("stockTakeUpdate", "盘点库存更新策略"),
    IO_TYPE_IN_REQUIRED("inRequired", "入库必填字段"),
    IO_TYPE_IN_CONTAINER_MIX_GOODS("inContainerMixGoods", "容器混料"),
    IO_TYPE_IN_CONTAINER_MIX_BATCH("inContainerMixBatch", "容器混批"),
    IO_TYPE_OUT_UNINSPECTION("outUninspection","待检库存出库策略");
    /**
     * Both getCode and getType return this field, so the two accessors always agree. The codes mix
     * styles such as in_flat and stockAdjust, and a match with equals must use exactly that
     * casing.
     */
    private String type;
    private String description;

    IoTypeStrategyEnum(String type, String description){
        this.type = type;
        this.description = description;
    }


    @Override
    public String getCode() {
        return type;
    }

    @Override
    public String getName() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

}
