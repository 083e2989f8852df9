/*
 * Whether a repacking task has been printed, under the DictType key printed_paper_status, with
 * string codes "0" and "1"; getByType maps a stored code back to its constant.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "printed_paper_status", name = "翻包任务是否打印")
public enum PrintedPaperStatusEnum implements IDict<String> {
    NOT_PRINTED("0", "未打印"),
    PRINTED("1", "已打印"),
    ;
    /**
     * The code is kept in a field called type, so getCode and getType return the same string.
     */
    private final String type;
    private final String name;

    PrintedPaperStatusEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getCode() { return this.type;}

    @Override
    public String getName() { return this.name; }

    /**
     * 根据类型值获取枚举
     *
     * @param type 类型值
     * @return 对应枚举,找不到时为null
     */
    public static PrintedPaperStatusEnum getByType(String type) {
        for (PrintedPaperStatusEnum value : PrintedPaperStatusEnum.values()) {
            // A null argument falls through the loop to null.
            if (value.getType().equals(type)) {
                return value;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }
}
