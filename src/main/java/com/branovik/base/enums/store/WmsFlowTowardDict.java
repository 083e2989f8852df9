/*
 * Gives the three directions a flow lookup can take relative to a node: the node before it, the
 * node itself, or the node after it.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 业务流程查询方向类型
 *
 */
@DictType(type = "wmsFlowTowardDict", name = "业务流程查询方向字典")
public enum WmsFlowTowardDict implements IDict<String> {
    /**
     * BEFORE and AFTER name neighbouring nodes; CURRENT names the node itself.
     */
    BEFORE("before", "上一节点"),
    CURRENT("current", "当前节点"),
    AFTER("after", "下一节点"),
    ;


    private final String code;
    private final String name;

    WmsFlowTowardDict(String code, String name) {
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
