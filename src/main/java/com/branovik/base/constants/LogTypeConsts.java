/*
 * Display labels for the log types: login, error and operation logs.
 */
package com.branovik.base.constants;

public interface LogTypeConsts {

	String LOGIN="登录日志";
	String ERROR="错误日志";
	String OPERATE="操作日志";
}
