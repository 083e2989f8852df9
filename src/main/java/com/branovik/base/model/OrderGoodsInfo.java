/*
 * Goods line tied to an order, adding order number, original, usable and outbound quantities, and
 * receiving party.
 */
package com.branovik.base.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * As with any subclass, Lombok's equals and hashCode here leave out the inherited GoodsInfo
 * fields.
 */
@ApiModel("订单货物信息")
@Data
public class OrderGoodsInfo extends GoodsInfo {
    @ApiModelProperty("订单号")
    private String orderNo;
    @ApiModelProperty("原库存")
    private Long totalQty;
    @ApiModelProperty("可用库存")
    private Long usageQty;
    @ApiModelProperty("出库数量")
    private Long outLockQty;
    @ApiModelProperty("收货单位")
    private String receivePartnerName;
}
