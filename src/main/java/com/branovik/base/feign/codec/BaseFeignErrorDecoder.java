/*
 * Turns a failed feign response into the caller's exception. Retryable errors and non-500 statuses
 * keep feign's default exception, while a 500 becomes a BaseException carrying the downstream
 * message, read from the UTF-8 body or from its CommonResult JSON. Without a readable body, the
 * root cause is wrapped instead.
 */
package com.branovik.base.feign.codec;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.utils.JsonUtil;

import feign.FeignException;
import feign.Response;
import feign.RetryableException;
import feign.codec.ErrorDecoder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * feign调用异常统一处理
 *
 */
public class BaseFeignErrorDecoder extends ErrorDecoder.Default {

    private static final Logger log = LoggerFactory.getLogger(BaseFeignErrorDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        // The default decoder yields a RetryableException when the response has a Retry-After
        // header, and otherwise a FeignException built from the status and body.
        Exception exception = super.decode(methodKey, response);

        if (exception instanceof RetryableException) {
            return exception;
        }

        if (HttpStatus.INTERNAL_SERVER_ERROR.value() != response.status()) {
            return exception;
        }

        try {
            if (exception instanceof FeignException && ((FeignException) exception).responseBody().isPresent()) {
                ByteBuffer byteBuffer = ((FeignException) exception).responseBody().get();
                // Decoding a read-only view leaves the position of the exception's own buffer
                // untouched; malformed UTF-8 throws here and ends in the root-cause fallback.
                String bodyText = StandardCharsets.UTF_8.newDecoder().decode(byteBuffer.asReadOnlyBuffer()).toString();
                String errorMsg = bodyText;
                // Only text that starts with { and contains message is parsed, so
                // {"message":"stock low"} gives stock low, while a plain-text body stays as the
                // message unchanged.
                if (StrUtil.isNotEmpty(errorMsg) && errorMsg.startsWith("{") && errorMsg.contains("message")) {
                    try {
                        CommonResult bean = JsonUtil.toBean(bodyText, CommonResult.class);
                        errorMsg = bean.getMessage();
                    } catch (Exception e) {
                        log.warn("获取错误信息失败！", e);
                    }
                }
                if (StrUtil.isEmpty(errorMsg)) {
                    errorMsg = exception.getMessage();
                }
                BaseException baseException = new BaseException(errorMsg, exception);
                baseException.setMessage(errorMsg);
                return baseException;
            }
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
        }

        Throwable rootCause = ExceptionUtil.getRootCause(exception);
        return new BaseException(rootCause.getMessage(), rootCause);
    }
}
