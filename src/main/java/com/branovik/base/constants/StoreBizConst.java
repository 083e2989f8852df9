package com.branovik.base.constants;

/**
 * 常数类
 *
 */
public interface StoreBizConst {
    /**
     * Constants declared in an interface are implicitly public static final, so implementing
     * classes can use these names unqualified.
     */
    String PRJOECT_PGQSL = "PGQSL";
    //仓库编号
    String WHCENTER_CODE_HHZB = "HHZB";
    //货主名称
    String OWNER_NAME_SHANGHAIQIAOYU = "示例商贸集团";
    // 移动类型 ： 捡料任务
    String IO_TYPE_STOCK_PICK_TASK = "stockPickTask";
    // 移动类型 ： 库位调整
    String IO_TYPE_STOCK_ADJUST = "stockAdjust";

    //货品特殊类型_油
    String SPECIAL_GOODS_TYPE_OIL = "oil";

    //货位状态-已禁用
    int CARGO_LOCATION_STATUS_DISABLED = 0;
}
