/*
 * Holds the single shared key string used for the data scope value.
 */
package com.branovik.base.auth.constants;

public class DataScopeConsts {
    /**
     * 数据范围
     */
    public static final String DATA_SCOPE = "dataScope";
}
