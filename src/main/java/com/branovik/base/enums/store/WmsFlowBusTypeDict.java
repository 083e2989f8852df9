/*
 * Registers the warehouse business flow types, each pairing a code and a display name with a JSON
 * array that lays out the flow's nodes. In each array every node carries a nodeKey, a display name
 * and an order value; order starts at 0 on the start node and rises by one up to the end node. The
 * node keys are the codes of WmsFlowNodeDict constants, so a design can be matched to node
 * dictionary entries by code.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 业务流程业务类型
 *
 */
@DictType(type = "wmsFlowBusType", name = "业务流程业务类型")
public enum WmsFlowBusTypeDict implements IDict<String> {

    /**
     * Seven nodes, order 0 to 6; the flow code intoStorage is also the key of its shelving node at
     * order 5, so a lookup must know which dictionary it is reading.
     */
    INTO_STORAGE("intoStorage", "入库流程",
            "[{\"nodeKey\":\"start\",\"nodeName\":\"开始\",\"order\":0},{\"nodeKey\":\"receiptOrder\",\"nodeName\":\"收货制单\",\"order\":1},{\"nodeKey\":\"qualityInspection\",\"nodeName\":\"质检\",\"order\":2},{\"nodeKey\":\"packing\",\"nodeName\":\"翻包\",\"order\":3},{\"nodeKey\":\"checkOff\",\"nodeName\":\"翻包清点\",\"order\":4},{\"nodeKey\":\"intoStorage\",\"nodeName\":\"上架入库\",\"order\":5},{\"nodeKey\":\"end\",\"nodeName\":\"结束\",\"order\":6}]"
    ),
    OUT_STORAGE("outStorage", "出库流程",
            "[{\"nodeKey\":\"start\",\"nodeName\":\"开始\",\"order\":0},{\"nodeKey\":\"outboundOrder\",\"nodeName\":\"出库制单\",\"order\":1},{\"nodeKey\":\"pickingConfirm\",\"nodeName\":\"拣货确认\",\"order\":2},{\"nodeKey\":\"collectionConfirm\",\"nodeName\":\"集货确认\",\"order\":3},{\"nodeKey\":\"recheckPackaging\",\"nodeName\":\"复核装箱\",\"order\":4},{\"nodeKey\":\"shipped\",\"nodeName\":\"发运\",\"order\":5},{\"nodeKey\":\"end\",\"nodeName\":\"结束\",\"order\":6}]"
    ),
    /**
     * Shortest design: five nodes, order 0 to 4, with three working nodes between start and end.
     */
    INVENTORY("inventory", "盘点流程",
            "[{\"nodeKey\":\"start\",\"nodeName\":\"开始\",\"order\":0},{\"nodeKey\":\"inventoryOrder\",\"nodeName\":\"盘点制单\",\"order\":1},{\"nodeKey\":\"inventoryCheck\",\"nodeName\":\"实盘\",\"order\":2},{\"nodeKey\":\"inventoryConfirm\",\"nodeName\":\"盘点确认\",\"order\":3},{\"nodeKey\":\"end\",\"nodeName\":\"结束\",\"order\":4}]"
    );

    private final String code;
    private final String name;
    /**
     * Kept as raw text; getDesignJson hands back the same string, so callers parse the array
     * themselves.
     */
    private final String designJson;

    WmsFlowBusTypeDict(String code, String name, String designJson) {
        this.code = code;
        this.name = name;
        this.designJson = designJson;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getDesignJson() {
        return this.designJson;
    }
}
