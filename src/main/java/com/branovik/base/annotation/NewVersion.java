package com.branovik.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 前端新开页面注解：用于判断前端菜单是否以新开页面打开，例如审批类型的页面是否新窗口打开
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface NewVersion {

    /**
     * 版本号
     */
    String version() default "v2";

    /**
     * 默认是，true-以新开页面打开，false-以iframe内打开
     * @return
     */
    String open() default "true";
}
