package com.branovik.base.exception;

import com.branovik.base.enums.ResponseErrorEnums;

/**
 * <pre>
 * 描述：无权限异常
 * </pre>
 */
public class UnauthorizedException extends BaseException {
    private static final long serialVersionUID = 1L;

    public UnauthorizedException() {
        super(ResponseErrorEnums.CERT_ERROR);
    }

    /**
     * Keeps the CERT_ERROR code and carries the given text as the detail.
     */
    public UnauthorizedException(String detailMessage) {
        super(ResponseErrorEnums.CERT_ERROR, detailMessage);
    }
}
