package com.branovik.base.mybatisplus.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 动态表名注解,在方法上使用   注解标注表名是后动态拼接对应表名
 */
@Target(ElementType.METHOD) // 只能在方法上使用
@Retention(RetentionPolicy.RUNTIME)  //在运行时存在,因要在会话期利用反射拿到表名信息
@Documented
public @interface DynamicName {
    /**
     * 表名称
     */
    String tableName();
}
