/*
 * A business exception that keeps its own code, message and ResponseInfoEnums and overrides the
 * BaseException accessors to report those fields. When a cause is given, the message usually comes
 * from the root cause. Stack traces are never captured.
 */
package com.branovik.base.exception;

import com.branovik.base.core.common.exception.bean.BaseException;

import com.branovik.base.core.enums.global.ResponseInfoEnums;

import com.branovik.base.core.util.string.StringUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 逻辑异常
 */
public class BussinessException extends BaseException {

    private static final long serialVersionUID = 1L;
    protected String code;
    protected String message;
    protected ResponseInfoEnums enums;

    /**
     * Leaves code, message and enums null.
     */
    public BussinessException() {
    }

    /**
     * getRootCauseMessage formats the innermost cause as "ShortClassName: message". For example, a
     * wrapped IllegalStateException("x") gives "IllegalStateException: x".
     */
    public BussinessException(Throwable cause) {
        super(cause);
        this.message = ExceptionUtils.getRootCauseMessage(cause);
    }

    public BussinessException(String message) {
        super(message);
        this.message = message;
    }

    /**
     * 异常链构造
     *
     * @param message 异常信息
     * @param cause   原始异常
     */
    public BussinessException(String message, Throwable cause) {
        // With a null cause, getRootCauseMessage returns an empty string, so the isNotEmpty check
        // falls back to the message argument.
        super(message, cause);
        //优先使用根异常的信息
        String rootMessage = ExceptionUtils.getRootCauseMessage(cause);
        this.message = StringUtil.isNotEmpty(rootMessage) ? rootMessage : message;
    }

    public BussinessException(ResponseInfoEnums enums) {
        this.code = String.valueOf(enums.getCode());
        this.message = enums.getMessage();
        this.enums = enums;
    }

    public BussinessException(ResponseInfoEnums enums, String message) {
        this.code = String.valueOf(enums.getCode());
        this.message = message;
        this.enums = enums;
    }

    /**
     * These two constructors do not store enums, so getResponseErrorEnums() returns null for
     * exceptions built through them.
     */
    public BussinessException(ResponseInfoEnums enums, Throwable throwable) {
        super(throwable);
        this.code = String.valueOf(enums.getCode());
        this.message = ExceptionUtils.getRootCauseMessage(throwable);
    }

    public BussinessException(ResponseInfoEnums enums, String message, Throwable throwable) {
        super(throwable);
        this.code = String.valueOf(enums.getCode());
        this.message = message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the field rather than the Throwable detail message, so a value from setMessage
     * replaces whatever the constructor set.
     */
    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public ResponseInfoEnums getResponseErrorEnums() {
        return enums;
    }

    /**
     * 不填充堆栈信息
     *
     * @return 当前异常
     */
    @Override
    public synchronized Throwable fillInStackTrace() {
        // Throwable constructors call this method, so returning without recording leaves every
        // instance with an empty stack trace. Creation is cheap, and a chained cause still keeps
        // its own trace.
        return this;
    }
}
