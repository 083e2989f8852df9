package com.branovik.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runs the method under a distributed lock on the key (an expression over the arguments); the
 * key is put under the current tenant unless ignoreTenant.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Lock {

	String key();

	boolean ignoreTenant() default false;

	/**
	 * How long to try for the lock, in seconds.
	 */
	long tryTime() default 0;

	String lockFailMsg() default "操作正在处理中，请稍后再试";

	/**
	 * A page method: on a failed lock, the message goes to its Model and failModel is returned.
	 */
	boolean isModel() default false;

	/**
	 * The view answered when the lock fails on a page method.
	 */
	String failModel() default "";
}
