/*
 * Inbound type dictionary under the DictType key inType, with string codes FGI, NGI and RI. Static
 * helpers look a constant up by code or by name with a linear scan over values(), returning null
 * on no match, and collect all codes or all names into sets.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

@DictType(type = "inType", name = "入库类型")
public enum InTypeDict implements IDict<String> {
    FGI("FGI", "良品入库"),
    NGI("NGI", "不良品入库"),
    RI("RI", " 退货入库"),
    ;

    private final String code;
    private final String name;

    InTypeDict(String code, String name) {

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
     * 根据Code获取入库类型
     *
     * @param code code
     * @return InTypeDict
     */
    public static InTypeDict fromCode(String code) {
        for (InTypeDict inTypeDict : InTypeDict.values()) {
            // The comparison is called on the constant's code, so a null argument just yields no
            // match and null.
            if (inTypeDict.getCode().equals(code)) {
                return inTypeDict;
            }
        }
        return null;
    }

    /**
     * 根据Name获取入库类型
     *
     * @param name name
     * @return InTypeDict
     */
    public static InTypeDict fromName(String name) {
        for (InTypeDict inTypeDict : InTypeDict.values()) {
            // Exact, case-sensitive match on the name; an unknown or null name returns null.
            if (inTypeDict.getName().equals(name)) {
                return inTypeDict;
            }
        }
        return null;
    }

    /**
     * 所有入库类型Code
     *
     * @return set
     */
    public static Set<String> allCodes() {
        // Codes are distinct, so the set has one entry per constant, three in all.
        return Arrays.stream(InTypeDict.values()).map(InTypeDict::getCode).collect(Collectors.toSet());
    }
    /**
     * 所有入库类型Name
     *
     * @return set
     */
    public static Set<String> allNames() {
        return Arrays.stream(InTypeDict.values()).map(InTypeDict::getName).collect(Collectors.toSet());
    }
}
