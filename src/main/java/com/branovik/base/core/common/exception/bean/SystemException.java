package com.branovik.base.core.common.exception.bean;

/**
 * An error of the system itself, not of the caller's input.
 */
public class SystemException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SystemException(String message) {
		super(message);
	}

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}
}
