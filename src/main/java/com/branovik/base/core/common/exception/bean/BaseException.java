/*
 * Runtime exception carrying a ResponseInfoEnums answer, FAIL_OPTION unless one is given, plus
 * optional overrides for message and code. getMessage and getCode return the overrides when set;
 * otherwise they return the superclass message and the enum's code.
 */
package com.branovik.base.core.common.exception.bean;

import com.branovik.base.core.enums.global.ResponseInfoEnums;

/**
 * An error the application reports to its caller.
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final ResponseInfoEnums responseInfo;

	private String message;

	private String code;

	public BaseException() {
		this.responseInfo = ResponseInfoEnums.FAIL_OPTION;
	}

	public BaseException(Throwable cause) {
		super(cause);
		this.responseInfo = ResponseInfoEnums.FAIL_OPTION;
	}

	/**
	 * this(responseInfo) sets the enum's message as the super message, and the given message then
	 * overrides it in getMessage.
	 */
	public BaseException(ResponseInfoEnums responseInfo, String message) {
		this(responseInfo);
		this.message = message;
	}

	public BaseException(String message) {
		this(message, null);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
		this.responseInfo = ResponseInfoEnums.FAIL_OPTION;
	}

	public BaseException(ResponseInfoEnums responseInfo) {
		super(responseInfo.getMessage());
		this.responseInfo = responseInfo;
	}

	@Override
	public String getMessage() {
		// A null override falls back to the message passed to super, which is null for the no-arg
		// and cause-only constructors unless the cause supplies one.
		return message != null ? message : super.getMessage();
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ResponseInfoEnums getResponseInfo() {
		return responseInfo;
	}

	/**
	 * Returns the same value as getResponseInfo.
	 */
	public ResponseInfoEnums getResponseErrorEnums() {
		return responseInfo;
	}

	/**
	 * The code set, else the code of the answer.
	 */
	public String getCode() {
		// With no code set, the enum's code is turned into text through String.valueOf.
		return code != null ? code : String.valueOf(responseInfo.getCode());
	}

	public void setCode(String code) {
		this.code = code;
	}
}
