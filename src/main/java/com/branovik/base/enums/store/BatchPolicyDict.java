/*
 * Holds the "batchPolicy" dictionary with a single policy, code "hzpc". Lookups run both ways,
 * from code to constant and from display name to code.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "batchPolicy", name = "批次策略")
public enum BatchPolicyDict implements IDict<String> {

    HZPC("hzpc", "货主批次");

    private final String code;
    private final String name;

    BatchPolicyDict(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static BatchPolicyDict getByCode(String code) {
        for (BatchPolicyDict value : BatchPolicyDict.values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Looks up a code by exact display name: "货主批次" returns "hzpc". Any other name, or null,
     * returns null rather than throwing.
     */
    public static String getCodeByName(String name) {
        for (BatchPolicyDict value : BatchPolicyDict.values()) {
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
