/*
 * Defines the goods category dictionary "goods_type" with four-digit zero-padded codes "0001" to
 * "0023" and Chinese labels, most prefixed "WHM_". Lookups convert a code to its constant and a
 * label to its code.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 货物类别
 */
@DictType(type = "goods_type", name = "货物类别")
public enum GoodsTypeDict implements IDict<String> {
    TMS("0001", "TMS物料"),
    /**
     * Code "0002" is the goods type that InContainerTypeEnum assigns to every container type.
     */
    CONTAINER("0002", "容器物料"),
    CONSUMABLE("0003", "耗材物料"),
    WHM_CGJ("0004", "WHM_采购件"),
    WHM_CGJ_YZS("0005", "WHM_采购件(硬追溯)"),
    WHM_GYS("0006", "WHM_供应商"),
    WHM_WXXM("0007", "WHM_外协项目"),
    WHM_WXXM_YZS("0008", "WHM_外协项目(硬追溯)"),
    WHM_WXJ("0009", "WHM_外协件"),
    WHM_ECWXXM("0010", "WHM_二次外协项目"),
    WHM_ECWXXM_YZS("0011", "WHM_二次外协项目(硬追溯)"),
    WHM_ECWXJ("0012", "WHM_二次外协件"),
    WHM_ECWXJ_YZS("0013", "WHM_二次外协件(硬追溯)"),
    WHM_NZJ("0014", "WHM_内作件"),
    WHM_WXJ1("0015", "WHM_维修件"),
    WHM_TZ("0016", "WHM_图纸"),
    WHM_SXWL("0017", "WHM_失效物料"),
    WHM_FDJ("0018", "WHM_发动机"),
    WHM_KDSJ("0019", "WHM_KD散件"),
    WHM_XNJ("0020", "WHM_虚拟件"),
    LBJ("0021", "零部件"),
    YHP("0022", "养护品"),
    ZX("0023", "杂项");

    private final String code;
    private final String name;

    GoodsTypeDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    // 直接将code值转换为对应的枚举项
    public static GoodsTypeDict getByCode(String code) {
        for (GoodsTypeDict value : GoodsTypeDict.values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Needs the full label, including any "WHM_" prefix and parenthesised suffix: "WHM_发动机"
     * returns "0018", while "发动机" returns null.
     */
    public static String getCodeByName(String name) {
        for (GoodsTypeDict value : GoodsTypeDict.values()) {
            if (value.name.equals(name)) {
                return value.code;
            }
        }
        return null;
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
