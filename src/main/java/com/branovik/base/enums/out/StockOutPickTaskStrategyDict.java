/*
 * Two-valued string dictionary for whether pick tasks may be created when stock is short: "allow"
 * or "deny". Codes are lower-case words, so an equals check against "ALLOW", the constant name,
 * does not match.
 */
package com.branovik.base.enums.out;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "stockOutPickTaskStrategyDict", name = "库存不足是否允许生成拣货任务")
public enum StockOutPickTaskStrategyDict implements IDict<String> {
    /**
     * 允许
     */
    ALLOW("allow", "允许"),
    /**
     * 不允许
     */
    DENY("deny", "不允许");

    private final String code;
    private final String name;

    StockOutPickTaskStrategyDict(String code, String name) {
        this.code = code;
        this.name = name;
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
