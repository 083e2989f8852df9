/*
 * Describes one data-control entry inside DataAuthPermission. The aspect sends its alias to fetch
 * filters, then stamps each returned filter with this entry's group, parent group and relation,
 * and uses columnName as the filtered property when it is non-empty.
 */
package com.branovik.base.annotation;

import com.branovik.base.core.domain.query.FieldRelation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DataCtrlItem {
	/**
	 * 别名
	 * @return
	 */
	String alias();
	/**
	 * 描述信息
	 * @return
     */
	String desc() default "";
	/**
	 * 字段名
	 * @return
     */
	String columnName() default "";
	/**
	 * 各个条件之间的逻辑运算
	 * @return
     */
	FieldRelation relation() default FieldRelation.AND;
	/**
	 * 分组
	 * @return
     */
	String group() default "dataAuth";

	/**
	 * 父级分组
	 * @return
     */
	String parentGroup() default "";

}
