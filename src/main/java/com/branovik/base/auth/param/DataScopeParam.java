package com.branovik.base.auth.param;

import java.util.Map;

/**
 * @desc: 数据权限参数接口
 */
public interface DataScopeParam {
    /**
     * 参数
     */
    Map<String, Object> getParams();
}
