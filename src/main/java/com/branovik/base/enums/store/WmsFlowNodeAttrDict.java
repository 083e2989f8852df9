/*
 * Lists the attribute codes a flow node can carry, such as skipping, cache locations, into-storage
 * strategies and stock handling, each pairing a camelCase code with a display name and exposing
 * both through IDict.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 业务流程节点属性类型
 *
 */
@DictType(type = "wmsFlowNodeAttr", name = "业务流程节点属性类型")
public enum WmsFlowNodeAttrDict implements IDict<String> {
    /**
     * The code nodeKey is the same field name each node object uses in the WmsFlowBusTypeDict
     * design JSON.
     */
    NODE_KEY("nodeKey", "节点标识"),
    SKIP("skip", "跳过"),
    PRE_CACHE_LOCATION("preCacheLocation", "前置缓存库位"),
    /**
     * Pairs with PRE_CACHE_LOCATION as before and after cache locations; CACHE_LOCATION and
     * CACHE_LOCATION_TYPE below are separate codes.
     */
    AFTER_CACHE_LOCATION("afterCacheLocation", "后置缓存库位"),
    FLAT_INTO_STRATEGY("flatIntoStrategy", "平库入库策略"),
    STAND_INTO_STRATEGY("standIntoStrategy", "立库入库策略"),
    REDUCE_STOCK("reduceStock", "扣减库存"),
    ALLOW_OUT_OF_STOCK("allowOutOfStock", "允许缺货"),
    PART_PICKING("partPicking", "部分拣货"),
    OUT_STOCK("outStock", "出库库存"),
    STORE_LOCATION("storeLocation", "实际库位"),
    CACHE_LOCATION("cacheLocation", "缓存库位"),
    CACHE_LOCATION_TYPE("cacheLocationType", "缓存库位类型"),
    ;


    private final String code;
    private final String name;

    WmsFlowNodeAttrDict(String code, String name) {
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
