/*
 * Carries the fields read from one barcode and implements IBarcode. Lombok generates its
 * accessors, equals and hashCode, and the copy constructor builds an instance from any IBarcode by
 * reading each of its getters.
 */
package com.branovik.base.model;

import com.branovik.base.enums.BarcodeFromEnums;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@ApiModel("条码数据")
public class BarcodeInfo implements IBarcode{
    
    @ApiModelProperty("源串")
    private String source;

    @ApiModelProperty("货主编码")
    private String ownerCode;
    
    @ApiModelProperty("货物名称")
    private String goodsName;
    
    @ApiModelProperty("货物编号")
    private String goodsCode;

    /**
     * What this field holds depends on the customer: one customer's owner batch number is a
     * warehouse for another customer's domestic items.
     */
    @ApiModelProperty("客户甲：货主批次号，客户乙国内件：仓库")
    private String ownerBatchNo;

    @ApiModelProperty("唯一码")
    private String uniqueCode;
    
    @ApiModelProperty("snp包装规格")
    private Long snp;

    /**
     * The date and time are kept as the raw strings taken from the barcode and are not parsed or
     * checked here.
     */
    @ApiModelProperty("日期")
    private String date;

    @ApiModelProperty("时间")
    private String time;

    @ApiModelProperty("仓库编号")
    private String whCode;

    @ApiModelProperty("包装号")
    private String boxNo;
    
    @ApiModelProperty("自定义")
    private String custom;

    /**
     * Records which source produced this object, so a copy keeps the origin of the barcode it was
     * built from.
     */
    @ApiModelProperty("本对象来自哪里")
    private BarcodeFromEnums from;

    // 从任意 IBarcode 实现复制出条码数据
    public BarcodeInfo(IBarcode barcode) {
        // Each of the thirteen fields is taken from the matching getter, so the copy shares the
        // same String and Long objects; a null argument throws NullPointerException at this first
        // call.
        this.source = barcode.getSource();
        this.ownerCode = barcode.getOwnerCode();
        this.goodsCode = barcode.getGoodsCode();
        this.ownerBatchNo = barcode.getOwnerBatchNo();
        this.uniqueCode = barcode.getUniqueCode();
        this.snp = barcode.getSnp();
        this.date = barcode.getDate();
        this.time = barcode.getTime();
        this.whCode = barcode.getWhCode();
        this.boxNo = barcode.getBoxNo();
        this.from = barcode.getFrom();
        this.custom = barcode.getCustom();
        this.goodsName = barcode.getGoodsName();
    }
}
