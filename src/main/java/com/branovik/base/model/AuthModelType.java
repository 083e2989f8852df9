/*
 * String codes for permission kinds: a data permission and a type permission each for forms, apps,
 * mounted-module apps, mobile apps and mobile forms. The codes are not in order by pair; for
 * example, module app data is "17" while module app type is "16".
 */
package com.branovik.base.model;

public class AuthModelType {
	/**
	 * 表单数据权限
	 */
	public static final String FORM_DATA = "01";
	/**
	 * 表单类型权限
	 */
	public static final String FORM_TYPE = "06";
	/**
	 * 应用数据权限
	 */
	public static final String APP_DATA = "13";
	/**
	 * 应用类型权限
	 */
	public static final String APP_TYPE = "14";
	/**
	 * 挂载模块应用数据权限
	 */
	public final static String MODULE_APP_DATA = "17";
	/**
	 * 挂载模块应用类型权限
	 */
	public final static String MODULE_APP_TYPE = "16";
	/**
	 * 移动应用(应用)数据权限
	 */
	public final static String MOBILE_APP_DATA = "18";

	/**
	 * 移动应用(应用)类型权限
	 */
	public final static String MOBILE_APP_TYPE = "19";

	/**
	 * 移动应用(表单)数据权限
	 */
	public final static String APP_FORM_DATA = "20";

	/**
	 * 移动应用(表单)类型权限
	 */
	public final static String APP_FORM_TYPE = "21";
}
