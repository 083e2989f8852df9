/*
 * Lists the container types for the "container_type" dictionary, each tied to the goods record
 * that represents the container. That record is a goods code plus the goods type "0002", which is
 * CONTAINER in GoodsTypeDict. getByType resolves a stored type code to its constant so callers can
 * read those goods fields.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "container_type", name = "容器类型")
public enum InContainerTypeEnum implements IDict<String> {
    CONTAINER_TYPE_STP("0"
            , "托盘"
            , "K001"
            , "0002"),

    CONTAINER_TYPE_LPN("1"
            , "料框"
            , "K002"
            , "0002"),

    CONTAINER_TYPE_CBX("2"
            , "循环箱"
            , "K003"
            , "0002");

    private final String type;
    private final String name;
    private final String goodsCode; //物料编码
    private final String goodsTypeId; //物料类型ID 0002:容器物料

    InContainerTypeEnum(String type, String name, String goodsCode, String goodsTypeId) {
        this.type = type;
        this.name = name;
        this.goodsCode = goodsCode;
        this.goodsTypeId = goodsTypeId;
    }

    /**
     * Matches the type codes "0" to "2" exactly and returns null for anything else. For example,
     * "1" gives CONTAINER_TYPE_LPN, whose goods code is "K002".
     */
    public static InContainerTypeEnum getByType(String type) {
        for (InContainerTypeEnum value : InContainerTypeEnum.values()) {
            if (value.getType().equals(type)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String getCode() {
        return this.type;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getType() {
        return type;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsTypeId() {
        return goodsTypeId;
    }
}
