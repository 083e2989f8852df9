/*
 * Serializable response body with a state flag, numeric code, message, generic value and error log
 * id. The enum constructor copies state, code and message from a ResponseInfoEnums and leaves
 * value and logId null for the setters to fill.
 */
package com.branovik.base.core.common.response;

import com.branovik.base.core.enums.global.ResponseInfoEnums;

import java.io.Serializable;

/**
 * The body of an answer: state, code, message, value and the id of a logged error.
 */
public class CommonResult<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Boolean state;
	private Integer code;
	private String message;
	private T value;
	/**
	 * Id of a published exception log, such as the one ExceptionLogsUtils.saveExceptionLogs
	 * returns.
	 */
	private String logId;

	/**
	 * Leaves every field null; the setters fill them afterwards.
	 */
	public CommonResult() {
	}

	public CommonResult(ResponseInfoEnums responseInfo) {
		this.state = responseInfo.getState();
		this.code = responseInfo.getCode();
		this.message = responseInfo.getMessage();
	}

	public Boolean getState() {
		return state;
	}

	public void setState(Boolean state) {
		this.state = state;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}
}
