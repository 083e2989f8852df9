/*
 * Status dictionary for detail lines of a packaging task plan, under the DictType key
 * packtaskDetailStatus; integer codes 0 to 4 follow the trailing comments' flow from new through
 * repacking and quality check to finished, with 4 for cancel.
 */
package com.branovik.base.enums.in;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "packtaskDetailStatus", name = "包装任务计划-任务明细状态")
public enum PacktaskDetailStatusDict implements IDict<Integer> {

    NOT_START(0, "新建"),                   //新建
    STARTING(1, "进行中"),                   //开始翻包
    WAIT_CHECK(2, "已翻包"),                //翻包完成,待质检确认
    FINISHED(3, "已完成"),                  //质检完成
    CANCEL(4, "取消");                      //取消

    private Integer code;
    private String name;

    PacktaskDetailStatusDict(Integer code, String name) {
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
