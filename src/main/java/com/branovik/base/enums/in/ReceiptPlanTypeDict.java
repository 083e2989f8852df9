/*
 * Receipt plan type dictionary under the DictType key receiptPlanType, with two lowercase string
 * codes: initial for the monthly plan and additional for an added plan. Lookups by code or name
 * scan values() in order and return null when nothing matches; the set helpers gather every code
 * or every name.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * <pre>
 * 描述: uw-收货计划-字典-收货计划类型
 * </pre>
 */
@DictType(type = "receiptPlanType", name = "收货计划类型")
public enum ReceiptPlanTypeDict implements IDict<String> {

    INITIAL("initial", "初始月计划"),
    ADDITIONAL("additional", "追加计划"),
    ;

    private final String code;
    private final String name;

    ReceiptPlanTypeDict(String code, String name) {

        this.code = code;
        this.name = name;
    }


    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * 根据Code获取收货计划类型
     *
     * @param code code
     * @return ReceiptPlanTypeDict
     */
    public static ReceiptPlanTypeDict fromCode(String code) {
        for (ReceiptPlanTypeDict value : ReceiptPlanTypeDict.values()) {
            // Case-sensitive: "Initial" matches nothing and returns null, as does a null code.
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return null;
    }

    /**
     * 根据Name获取收货计划类型
     *
     * @param name name
     * @return ReceiptPlanTypeDict
     */
    public static ReceiptPlanTypeDict fromName(String name) {
        for (ReceiptPlanTypeDict value : ReceiptPlanTypeDict.values()) {
            // Matches the display name exactly, so callers holding only the label can recover the
            // constant.
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * 所有类型Code
     *
     * @return set
     */
    public static Set<String> allCodes() {
        // Collects into an unordered set; with two constants the result holds initial and
        // additional.
        return Arrays.stream(ReceiptPlanTypeDict.values()).map(ReceiptPlanTypeDict::getCode).collect(Collectors.toSet());
    }
    /**
     * 所有类型Name
     *
     * @return set
     */
    public static Set<String> allNames() {
        return Arrays.stream(ReceiptPlanTypeDict.values()).map(ReceiptPlanTypeDict::getName).collect(Collectors.toSet());
    }
}
