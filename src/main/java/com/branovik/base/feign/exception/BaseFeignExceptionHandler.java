/*
 * Maps feign client exceptions that escape controller methods onto HTTP responses. The error
 * decoder returns non-500 failures unchanged, so a downstream 4xx arrives here as one of feign's
 * status-specific subclasses where one exists. Each handler answers with that same status and a
 * fixed CommonResult from ResponseInfoEnums. Every handler follows one sequence: render the stack
 * trace to text, log it at error level, store that text through ExceptionLogsUtils, then return
 * the body.
 */
package com.branovik.base.feign.exception;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.branovik.base.core.common.exception.ExceptionLogsUtils;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.global.ResponseInfoEnums;

import feign.FeignException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * 全局异常处理
 *
 */
@ControllerAdvice
public class BaseFeignExceptionHandler {

    /**
     * The logger is named after the runtime class, so a subclass of this advice would log under
     * its own name.
     */
    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Spring picks the handler whose declared type is nearest to the thrown class, so a 401 comes
     * here and not to feignClientException, even though Unauthorized is a FeignClientException.
     */
    @ExceptionHandler({FeignException.Unauthorized.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    public CommonResult<String> unauthorized(FeignException.Unauthorized unauthorized) {
        // The printed trace, causes included, is built once and stored, while the log call gets
        // the exception itself.
        String opeContent = ExceptionUtil.stacktraceToString(unauthorized);
        this.log.error("occurs error when execute method! ", unauthorized);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.NOLOGIN);
    }

    /**
     * A 400 keeps its status, but the reply body comes only from the BAD_REQUEST entry; the
     * downstream response body is not copied into it.
     */
    @ExceptionHandler({FeignException.BadRequest.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public CommonResult<String> badRequest(FeignException.BadRequest badRequest) {
        String opeContent = ExceptionUtil.stacktraceToString(badRequest);
        this.log.error("occurs error when execute method! ", badRequest);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.BAD_REQUEST);
    }

    /**
     * A 403 is reported as ACCESS_DENIED_EXCEPTION and the 401 above as NOLOGIN; the other
     * status-specific handlers reuse the enum name that matches their status.
     */
    @ExceptionHandler({FeignException.Forbidden.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.FORBIDDEN)
    public CommonResult<String> forbidden(FeignException.Forbidden forbidden) {
        String opeContent = ExceptionUtil.stacktraceToString(forbidden);
        this.log.error("occurs error when execute method! ", forbidden);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.ACCESS_DENIED_EXCEPTION);
    }

    /**
     * Covers only feign's NotFound; a 404 raised by Spring MVC itself is not a FeignException and
     * never reaches this method.
     */
    @ExceptionHandler({FeignException.NotFound.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public CommonResult<String> notFound(FeignException.NotFound notFound) {
        String opeContent = ExceptionUtil.stacktraceToString(notFound);
        this.log.error("occurs error when execute method! ", notFound);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.NOT_FOUND);
    }

    /**
     * A downstream 405 is reported as a 405 with METHOD_NOT_ALLOWED.
     */
    @ExceptionHandler({FeignException.MethodNotAllowed.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.METHOD_NOT_ALLOWED)
    public CommonResult<String> methodNotAllowed(FeignException.MethodNotAllowed methodNotAllowed) {
        // Logging comes before saving, so the trace is already in the log even if storing it
        // fails.
        String opeContent = ExceptionUtil.stacktraceToString(methodNotAllowed);
        this.log.error("occurs error when execute method! ", methodNotAllowed);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.METHOD_NOT_ALLOWED);
    }

    /**
     * Feign raises NotAcceptable for a downstream 406.
     */
    @ExceptionHandler({FeignException.NotAcceptable.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.NOT_ACCEPTABLE)
    public CommonResult<String> notAcceptable(FeignException.NotAcceptable notAcceptable) {
        String opeContent = ExceptionUtil.stacktraceToString(notAcceptable);
        this.log.error("occurs error when execute method! ", notAcceptable);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.NOT_ACCEPTABLE);
    }

    /**
     * Conflict stands for a downstream 409, and Gone below stands for a 410.
     */
    @ExceptionHandler({FeignException.Conflict.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.CONFLICT)
    public CommonResult<String> conflict(FeignException.Conflict conflict) {
        String opeContent = ExceptionUtil.stacktraceToString(conflict);
        this.log.error("occurs error when execute method! ", conflict);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.CONFLICT);
    }

    @ExceptionHandler({FeignException.Gone.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.GONE)
    public CommonResult<String> gone(FeignException.Gone gone) {
        String opeContent = ExceptionUtil.stacktraceToString(gone);
        this.log.error("occurs error when execute method! ", gone);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.GONE);
    }

    /**
     * UnsupportedMediaType stands for a downstream 415.
     */
    @ExceptionHandler({FeignException.UnsupportedMediaType.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.UNSUPPORTED_MEDIA_TYPE)
    public CommonResult<String> unsupportedMediaType(FeignException.UnsupportedMediaType unsupportedMediaType) {
        String opeContent = ExceptionUtil.stacktraceToString(unsupportedMediaType);
        this.log.error("occurs error when execute method! ", unsupportedMediaType);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.UNSUPPORTED_MEDIA_TYPE);
    }

    /**
     * A downstream 429 is reported as a 429 with TOO_MANY_REQUESTS.
     */
    @ExceptionHandler({FeignException.TooManyRequests.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.TOO_MANY_REQUESTS)
    public CommonResult<String> tooManyRequests(FeignException.TooManyRequests tooManyRequests) {
        // A downstream 429 arrives as TooManyRequests only without a Retry-After header; with that
        // header the default decoder yields a RetryableException instead, which no handler in this
        // class takes.
        String opeContent = ExceptionUtil.stacktraceToString(tooManyRequests);
        this.log.error("occurs error when execute method! ", tooManyRequests);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.TOO_MANY_REQUESTS);
    }

    @ExceptionHandler({FeignException.UnprocessableEntity.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    public CommonResult<String> unprocessableEntity(FeignException.UnprocessableEntity unprocessableEntity) {
        // UnprocessableEntity stands for a downstream 422.
        String opeContent = ExceptionUtil.stacktraceToString(unprocessableEntity);
        this.log.error("occurs error when execute method! ", unprocessableEntity);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.UNPROCESSABLE_ENTITY);
    }

    /**
     * This is the parent of every status-specific class above, so it receives only 4xx statuses
     * that have no class of their own, such as a downstream 407, and reports them as 500 with
     * FEIGN_CLIENT_EXCEPTION.
     */
    @ExceptionHandler({FeignException.FeignClientException.class})
    @ResponseBody
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public CommonResult<String> feignClientException(FeignException.FeignClientException feignClientException) {
        String opeContent = ExceptionUtil.stacktraceToString(feignClientException);
        this.log.error("occurs error when execute method! ", feignClientException);
        //保存异常日志
        ExceptionLogsUtils.saveExceptionLogs(opeContent);
        //返回提示信息
        return new CommonResult<>(ResponseInfoEnums.FEIGN_CLIENT_EXCEPTION);
    }

}
