/*
 * Read-only contract for the values carried by a barcode: owner, goods, owner batch, unique code,
 * packaging size, date, time, warehouse, box, goods name and a custom part.
 */
package com.branovik.base.model;

import com.branovik.base.enums.BarcodeFromEnums;

public interface IBarcode {

    /**
     * 来源
     */
    String getSource();

    /**
     * 货主代码
     */
    String getOwnerCode();

    /**
     * 货物代码
     */
    String getGoodsCode();

    /**
     * 货主批号
     */
    String getOwnerBatchNo();

    /**
     * 唯一码
     */
    String getUniqueCode();

    /**
     * 包装规格
     */
    Long getSnp();

    /**
     * 日期
     */
    String getDate();

    /**
     * 时间
     */
    String getTime();

    /**
     * 仓库代码
     */
    String getWhCode();

    /**
     * 箱子号
     */
    String getBoxNo();

    /**
     * 商品名
     */
    String getGoodsName();

    /**
     * 自定义
     */
    String getCustom();

    /**
     * 来源
     */
    BarcodeFromEnums getFrom();

}
