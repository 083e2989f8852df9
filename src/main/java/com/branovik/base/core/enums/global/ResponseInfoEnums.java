/*
 * Fixed answers, each with a success flag, a code and a message; the OBJECT shape makes Jackson
 * write the three getters as fields instead of the constant's name.
 */
package com.branovik.base.core.enums.global;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * Answers with their state, code and message; written to JSON as an object of the three.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ResponseInfoEnums {
	/**
	 * Only this constant has state true, and codes repeat, e.g. 403 for both
	 * ACCESS_DENIED_EXCEPTION and CERT_ERROR, and 500 for FAIL_OPTION and every constant from
	 * FEIGN_CLIENT_EXCEPTION on, so the code alone does not identify the answer.
	 */
	SUCCESS_OPTION(true, 200, "操作成功"),
	FAIL_OPTION(false, 500, "操作失败"),
	BAD_REQUEST(false, 400, "请求参数错误"),
	NOLOGIN(false, 401, "未登录或登录已失效"),
	ACCESS_DENIED_EXCEPTION(false, 403, "没有访问权限"),
	CERT_ERROR(false, 403, "证书校验失败"),
	NOT_FOUND(false, 404, "请求的资源不存在"),
	METHOD_NOT_ALLOWED(false, 405, "请求方法不被允许"),
	NOT_ACCEPTABLE(false, 406, "无法接受的请求"),
	CONFLICT(false, 409, "请求冲突"),
	GONE(false, 410, "请求的资源已不存在"),
	UNSUPPORTED_MEDIA_TYPE(false, 415, "不支持的媒体类型"),
	UNPROCESSABLE_ENTITY(false, 422, "请求无法处理"),
	TOO_MANY_REQUESTS(false, 429, "请求过于频繁"),
	FEIGN_CLIENT_EXCEPTION(false, 500, "远程服务调用失败"),
	DESENSITIZATION(false, 500, "数据脱敏失败"),
	DATABASE_ERROR(false, 500, "数据库操作失败"),
	BOUND_STATEMENT_NOT_FOUND(false, 500, "找不到绑定的SQL语句"),
	BAD_SQL(false, 500, "SQL语句错误"),
	DATASOURCE_ERROR(false, 500, "数据源错误"),
	TRANSACTIONS_COMMIT_EXCEPTION(false, 500, "事务提交失败"),
	TRANSACTIONS_ROLLBACK_EXCEPTION(false, 500, "事务回滚失败");

	private final boolean state;
	private final int code;
	private final String message;

	ResponseInfoEnums(boolean state, int code, String message) {
		this.state = state;
		this.code = code;
		this.message = message;
	}

	public boolean getState() {
		return state;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
