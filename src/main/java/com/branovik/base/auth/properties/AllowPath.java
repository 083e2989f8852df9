/*
 * Describes one rule for letting requests through: a set of paths, the kind of allowance and an
 * optional HTTP method limit.
 */
package com.branovik.base.auth.properties;

import com.branovik.base.auth.enums.AllowTypeEnum;
import com.branovik.base.auth.enums.HttpMethodNameEnum;

/**
 * <pre>
 * 描述：放行路径：路径、放行类型，可限定请求方式
 * </pre>
 */
public class AllowPath {

    /**
     * 路径
     */
    private String[] paths;

    /**
     * 放行类型
     */
    private AllowTypeEnum allowType;

    /**
     * 请求方式，为空时不限
     */
    private HttpMethodNameEnum httpMethodName;

    public AllowPath() {
    }

    /**
     * Leaves httpMethodName null, so a rule built this way applies to every request method.
     */
    public AllowPath(String[] paths, AllowTypeEnum allowType) {
        this.paths = paths;
        this.allowType = allowType;
    }

    public String[] getPaths() {
        return paths;
    }

    /**
     * The array is stored as given, not copied, so later changes to it show through.
     */
    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public AllowTypeEnum getAllowType() {
        return allowType;
    }

    public void setAllowType(AllowTypeEnum allowType) {
        this.allowType = allowType;
    }

    public HttpMethodNameEnum getHttpMethodName() {
        return httpMethodName;
    }

    public void setHttpMethodName(HttpMethodNameEnum httpMethodName) {
        this.httpMethodName = httpMethodName;
    }
}
