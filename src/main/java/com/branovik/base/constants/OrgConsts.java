/*
 * Shared constants for the default administrative area code, its code length and the organisation
 * grade names.
 */
package com.branovik.base.constants;

/**
 * 通用业务常量
 */
public interface OrgConsts {
    //行政区域代码默认值
    String XZQY = "Z000000000000";
    //行政区域代码长度
    int XZQY_DM_LENGTH = 6;
    String ORG_GRADE_DEPT = "dept";
    String ORG_GRADE_PROVINCE = "province";
    String ORG_GRADE_CITY = "city";
    String ORG_GRADE_COUNTY = "county";
}
