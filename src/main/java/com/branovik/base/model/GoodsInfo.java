/*
 * Plain data holder describing one goods line: its identity, state, owner batch, quantity and
 * packaging size, unit, owner and box; Lombok generates the accessors.
 */
package com.branovik.base.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GoodsInfo {
    @ApiModelProperty("货物ID")
    private String goodsId;
    @ApiModelProperty("货物编码")
    private String goodsCode;
    @ApiModelProperty("货物名称")
    private String goodsName;
    @ApiModelProperty("货物状态")
    private String goodsState;
    @ApiModelProperty("货主批次")
    private String ownerBatchNo;
    /**
     * Quantity is a Long, while the packaging size below is an Integer.
     */
    @ApiModelProperty("数量")
    private Long qty;
    @ApiModelProperty("包装规格")
    private Integer snp;
    @ApiModelProperty("单位")
    private String unit;
    @ApiModelProperty("货主id")
    private String ownerId;
    @ApiModelProperty("货主名称")
    private String ownerName;
    @ApiModelProperty("箱子号")
    private String boxNo;
}
