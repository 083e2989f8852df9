/*
 * Reports a failed authorization, always using ResponseInfoEnums.CERT_ERROR as its code,
 * optionally with a detail message such as the portal's rejection text.
 */
package com.branovik.base.exception;

import com.branovik.base.core.common.exception.bean.BaseException;

import com.branovik.base.core.enums.global.ResponseInfoEnums;

/**
 * <pre>
 * 描述：无权限异常
 * </pre>
 */
public class UnauthorizedException extends BaseException {
    private static final long serialVersionUID = 1L;

    public UnauthorizedException() {
        super(ResponseInfoEnums.CERT_ERROR);
    }

    public UnauthorizedException(String detailMessage) {
        super(ResponseInfoEnums.CERT_ERROR, detailMessage);
    }
}
