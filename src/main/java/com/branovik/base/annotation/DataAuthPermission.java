/*
 * Marks a method for data filtering: the aspect sends the tag and each item's alias to fetch
 * filters, then adds them to the method's QueryFilter argument.
 */
package com.branovik.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DataAuthPermission{
    /**
     * 必须是分类标识。
     */
    String tag() default "";
    /**
     * 数据控制项控制。
     */
    DataCtrlItem[] value();

}
