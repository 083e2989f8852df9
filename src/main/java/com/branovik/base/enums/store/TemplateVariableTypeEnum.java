/*
 * Value types a template variable may take: string, number, date or array, by lowercase code. The
 * enum is tagged with @DictType type template_variable_type and read through getCode and getName.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "template_variable_type", name = "模板变量类型")
public enum TemplateVariableTypeEnum implements IDict<String> {
    STRING("string", "字符串"),
    NUMBER("number", "数字"),
    DATE("date", "日期"),
    ARRAY("array", "数组");
    private String code;
    private String name;

    TemplateVariableTypeEnum(String code, String name) {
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
}
