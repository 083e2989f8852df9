/*
 * String-coded dictionary of express carriers, each pairing a display name with a short code;
 * match and get look a constant up by display name, and get returns null when nothing fits.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.stream.Stream;

/**
 * <p>
 * ExpressTypeDict
 * </p>
 *
 */
@Schema(description = "ExpressTypeDict")
@DictType(type = "express_type", name = "快递类型")
public enum ExpressTypeDict implements IDict<String> {

    /**
     * 快递鸟
     */
    EXPRESS_KDN("快递鸟", "KDN"),
    /**
     * 顺丰
     */
    EXPRESS_SF("顺丰", "SF"),

    /**
     * 德邦
     */
    EXPRESS_DEPPON("德邦", "DEPPON"),

    /**
     * 百世
     */
    EXPRESS_BEST("百世", "BEST");

    @Schema(description = "名称")
    String name;
    @Schema(description = "编码")
    String code;

    /**
     * Compares the name, not the code, so match("SF", def) returns def while EXPRESS_SF's own
     * label finds it; a null name matches nothing, and because names are distinct the parallel
     * findAny gives one fixed answer.
     */
    public static ExpressTypeDict match(String name, ExpressTypeDict def) {
        return Stream.of(ExpressTypeDict.values()).parallel().filter(item -> item.getName().equals(name)).findAny().orElse(def);
    }

    public static ExpressTypeDict get(String name) {
        return match(name, null);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCode() {
        return code;
    }

    ExpressTypeDict(final String name, final String code) {
        this.name = name;
        this.code = code;
    }
}
