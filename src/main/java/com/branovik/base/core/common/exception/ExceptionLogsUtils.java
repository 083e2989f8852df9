package com.branovik.base.core.common.exception;

import cn.hutool.core.exceptions.ExceptionUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.event.ExceptionLogEvent;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.utils.DateUtil;
import com.branovik.base.core.utils.HttpUtil;
import com.branovik.base.core.utils.JsonUtil;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jakarta.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Publishes exception logs as {@link ExceptionLogEvent}s.
 */
public class ExceptionLogsUtils {

	private static final Logger log = LoggerFactory.getLogger(ExceptionLogsUtils.class);

	/**
	 * Publishes the log of a system exception with the current request's URL and client address.
	 *
	 * @return the log id, or empty when publishing failed before an id was made
	 */
	public static String saveExceptionLogs(String opeContent) {
		String errorId = "";
		try {
			HttpServletRequest request = HttpUtil.getRequest();
			ObjectNode objectNode = JsonUtil.createObjectNode();
			errorId = IdUtil.getSnowflakeNextIdStr();
			objectNode.put("id", errorId);
			objectNode.put("opeName", "系统异常");
			objectNode.put("moduleType", SpringUtil.getProperty("spring.profiles.title", "base"));
			objectNode.put("reqUrl", request == null ? "" : request.getRequestURI());
			objectNode.put("opeContent", opeContent);
			objectNode.put("type", "sysLog");
			objectNode.putPOJO("executionTime", DateUtil.getCurrentDate());
			objectNode.put("logType", "异常日志");
			objectNode.put("ip", HttpUtil.getIpAddr(request));
			AppUtil.publishEvent(new ExceptionLogEvent(objectNode));
		} catch (Exception err) {
			log.error("保存异常日志失败！" + ExceptionUtil.stacktraceToString(err));
		}
		return errorId;
	}
}
