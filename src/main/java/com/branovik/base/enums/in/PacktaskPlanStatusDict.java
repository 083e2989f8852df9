/*
 * Status dictionary for packaging task plans under the DictType key packtaskPlanStatus. Codes
 * start at 1 rather than 0 and rise from 1 to 8 through repacking and then putaway, with partial
 * states at 4 and 7 sitting between the pending and completed ones of each phase.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "packtaskPlanStatus", name = "包装任务计划状态")
public enum PacktaskPlanStatusDict implements IDict<Integer> {

    NEW(1, "新建"),                                 //新建
    WAIT_PACK(2, "待翻包"),                         //生成任务明细后待投入翻包
    PACKING(3, "翻包中"),                           //已投入翻包
    PARTIAL_PACKED(4, "部分翻包"),                  //部分翻包
    PACKED(5, "已翻包"),                            //已翻包
    WAIT_PUTAWAY(6, "待上架"),                      //生成上架明细后待上架
    PARTIAL_PUTAWAY(7, "部分上架"),                 //部分上架
    PUTAWAY(8, "已上架");                            //已上架

    private Integer code;
    private String name;

    PacktaskPlanStatusDict(Integer code, String name) {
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
