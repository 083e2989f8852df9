/*
 * String-coded stock business types, each tagged with a direction in inOutType: "1" into stock,
 * "2" out of stock, "3" a move inside the warehouse. getByCode resolves a stored code back to its
 * constant by scanning values(), and getInOutType then tells whether that transaction adds,
 * removes or relocates stock.
 */
package com.branovik.base.enums.stock;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 业务类型
 *
 */
@DictType(type = "BusinessType", name = "业务类型")
public enum BusinessTypeEnum implements IDict<String> {

    // 入库类型
    /**
     * 来料入库
     */
    T101("101", "来料入库", "1"),

    /**
     * 销售出库
     */
    T102("102", "销售出库", "2"),
    /**
     * 库存调整
     */
    T103("103", "库存调整", "1"),
    /**
     * 盘点出库
     */
    T104("104", "盘点出库", "2"),
    /**
     * 盘点回库
     */
    T105("105", "盘点回库", "1"),
    /**
     * 余料回库
     */
    T106("106", "余料回库", "1"),
    /**
     * 空托回库
     */
    T107("107", "空托回库", "1"),
    /**
     * 移库下架
     */
    T108("108", "移库下架", "2"),
    /**
     * 移库上架
     */
    T109("109", "移库上架", "1"),
    /**
     * 换层
     */
    T110("110", "换层", "1"),
    /**
     * 巷道移位
     */
    T111("111", "巷道移位", "1"),
    /**
     * 平库移库
     */
    T112("112", "平库移库", "2"),

    /**
     * 紧急入库
     */
    T10101("10101", "紧急入库", "1"),

    /**
     * 空托入库
     */
    T201("201", "空托入库", "1"),
    /**
     * 空托出库
     */
    T202("202", "空托出库", "2"),
    /**
     * 分仓出库
     */
    T203("203", "分仓出库", "2"),
    /**
     * 立库内移库
     */
    T204("204", "立库内移库", "3"),
    /**
     * 取消移库
     */
    T205("205", "取消移库", "1"),
    /**
     * WCS移库
     */
    T206("206", "WCS移库", "3"),
    /**
     * 容器特殊叫出
     */
    T207("207", "容器特殊叫出", "2"),
    /**
     * 容器特殊回库
     */
    T208("208", "容器特殊回库", "1"),
    /**
     * 取消拣货任务
     */
    T301("301", "取消拣货任务", "2"),
    /**
     * 翻包领用
     */
    T302("302", "翻包领用", "2"),
    /**
     * 翻包入库
     */
    T303("303", "翻包入库", "1"),
    /**
     * 收货入库
     */
    T304("304", "收货入库", "1"),
    /**
     * 库位异常更新
     */
    T401("401", "库位异常更新", "1");

    private String code;

    private String name;

    /**
     * 出入库方向：1 入库，2 出库，3 库内移动
     */
    private String inOutType;

    BusinessTypeEnum(String code, String name, String inOutType) {
        this.code = code;
        this.name = name;
        this.inOutType = inOutType;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Returns the direction code, not a label: T204 and T206 give "3", T108 (moving off a shelf)
     * gives "2" and T109 (putting back on a shelf) gives "1".
     */
    public String getInOutType(){
        return this.inOutType;
    }

    /**
     * Exact string match, so "10101" finds T10101 and not T101; codes are unique, so the first hit
     * is the only one. A null or unknown code returns null, since equals(null) is false for every
     * constant.
     */
    public static BusinessTypeEnum getByCode(String code) {
        for (BusinessTypeEnum value : BusinessTypeEnum.values()) {
            if (value.code.equals(code)){
                return value;
            }
        }
        return null;
    }
}
