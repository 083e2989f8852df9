/*
 * Dictionary of repack inbound order states under the DictType key inOrderPackState; each constant
 * pairs an integer code, 0 to 4 in declaration order, with a display name.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "inOrderPackState", name = "翻包入库状态")
public enum InOrderPackStateDict implements IDict<Integer> {

    NEW(0, "新单"),                        //初始
    GENERATED(1, "已提交"),                 //单据生成,已提交
    PROCESSING(2, "进行中"),                //翻包单编辑中
    COMPLETED(3, "已完成"),                 //已完成
    CANCELED(4, "已注销"),                  //注销
    ;

    /**
     * Set only by the constructor; no code here reassigns them.
     */
    private Integer code;
    private String name;

    InOrderPackStateDict(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

}
