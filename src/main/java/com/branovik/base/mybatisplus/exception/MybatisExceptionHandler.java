/*
 * Turns database failures thrown from controllers into JSON error results and reports each one as
 * a published log event. The advice has highest precedence, so these handlers are consulted before
 * other advice beans. Each handler turns the stack trace into text, logs it, and passes it to
 * saveExceptionLogs, which builds the event and returns its generated id. The module name in each
 * event comes from a static field filled at startup by setModuleType. formatMsg is a standalone
 * helper that strips listed fragments from message text.
 */
package com.branovik.base.mybatisplus.exception;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.core.event.ExceptionLogEvent;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.utils.DateUtil;
import com.branovik.base.core.utils.HttpUtil;
import com.branovik.base.core.utils.JsonUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.apache.ibatis.binding.BindingException;
import org.mybatis.spring.MyBatisSystemException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.dao.DataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice(annotations = {RestController.class, Controller.class})
@Order(Ordered.HIGHEST_PRECEDENCE)
public class MybatisExceptionHandler {
    private final Logger log = LoggerFactory.getLogger(this.getClass());

    // Static so that saveExceptionLogs reads the injected value; it stays "base" until
    // setModuleType runs, and any later injection overwrites it for every instance.
    private static String moduleType = "base";
    // Each entry is passed to replaceAll in formatMsg, so it is read as a regular expression
    // rather than literal text, and removals are applied in list order.
    static final List<String> IGNORE_EXCEPTION_MESSAGE =
            Arrays.asList(
                    "",
                    "Exception while invoking TaskListener:",
                    "com.branovik.base.exception.",
                    "任务办理失败:",
                    "BaseException:");
    // Setter injection into a static field; the default "base" applies when the property is
    // absent.
    @Value("${spring.profiles.title:base}")
    public void setModuleType(String param) {
        moduleType = param;
    }

    /** mybatis执行错误. */
    @ExceptionHandler(value = {SQLException.class, DataAccessException.class})
    @ResponseBody
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public CommonResult<String> systemError(Exception e) {
        // BadSqlGrammarException is also a DataAccessException, but Spring picks the handler with
        // the closest matching exception type, so such errors go to badSql instead of here.
        String opeContent = ExceptionUtil.stacktraceToString(e);
        log.error("occurs error when execute method! ", e);
        // The id goes on the result so a client can quote it; it is empty if logging failed before
        // an id was generated.
        String errorId = saveExceptionLogs(opeContent);
        CommonResult<String> commonResult = new CommonResult<>(ResponseInfoEnums.DATABASE_ERROR);
        // Replaces the enum's default message text with a fixed user-facing one.
        commonResult.setMessage("数据库操作失败，请联系管理员或查看日志！");
        commonResult.setLogId(errorId);
        return commonResult;
    }
    /** Mybatis找不到绑定的语句. */
    @ExceptionHandler(value = {BindingException.class})
    @ResponseBody
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public CommonResult<String> mybatis(Exception e) {
        String opeContent = ExceptionUtil.stacktraceToString(e);
        log.error("occurs error when execute method! ", e);
        // Unlike systemError, the returned log id is discarded, so this response carries none.
        saveExceptionLogs(opeContent);
        return new CommonResult<>(ResponseInfoEnums.BOUND_STATEMENT_NOT_FOUND);
    }

    /** Mybatis执行的SQL不合法. */
    @ExceptionHandler(value = {BadSqlGrammarException.class})
    @ResponseBody
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
    public CommonResult<String> badSql(Exception e) {
        String opeContent = ExceptionUtil.stacktraceToString(e);
        log.error("occurs error when execute method! ", e);
        saveExceptionLogs(opeContent);
        return new CommonResult<>(ResponseInfoEnums.BAD_SQL);
    }

    // 发布异常日志事件，返回日志id
    private String saveExceptionLogs(String opeContent) {
        // Stays empty if a step fails before the id is generated; if a later step fails, the
        // generated id is still returned even though no event was published.
        String errorId = "";
        try {
            HttpServletRequest request = HttpUtil.getRequest();
            // getRequest() can be null when no request is bound to the current thread, and reqUrl
            // is then empty.
            String reqUrl = HttpUtil.getRequest() == null ? "" : HttpUtil.getRequest().getRequestURI();
            ObjectNode objectNode = JsonUtil.getMapper().createObjectNode();
            // The same snowflake id is the event id and the id returned to the handler, which
            // links the response to the stored log.
            errorId = IdUtil.getSnowflakeNextIdStr();
            objectNode.put("id", errorId);
            objectNode.put("opeName", "系统异常");
            objectNode.put("moduleType", moduleType);
            objectNode.put("reqUrl", reqUrl);
            objectNode.put("opeContent", opeContent);
            objectNode.put("type", "sysLog");
            objectNode.putPOJO("executionTime", DateUtil.getCurrentDate());
            objectNode.put("logType", "异常日志");
            objectNode.put("ip", HttpUtil.getIpAddr(request));
            // Storing is left to whatever listens for ExceptionLogEvent.
            AppUtil.publishEvent(new ExceptionLogEvent(objectNode));
        } catch (Exception err) {
            // Swallowed so that a logging failure never replaces the handler's error response with
            // a new exception.
            log.error("保存异常日志失败！" + ExceptionUtil.stacktraceToString(err));
        }
        return errorId;
    }

    /**
     * 对错误异常进行处理，去掉预定义的忽略内容
     */
    public static String formatMsg(String msg) {
        // Null or empty input is returned unchanged.
        if (StrUtil.isEmpty(msg)) {
            return msg;
        }
        for (String message : IGNORE_EXCEPTION_MESSAGE) {
            // Example: "BaseException: name missing" becomes " name missing" here, and the trim
            // below gives "name missing".
            msg = msg.replaceAll(message, "");
        }
        return msg.trim();
    }
}
