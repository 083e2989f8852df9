/*
 * Fallback JmsLogConsumerService bean that sends no log anywhere: each of its three methods
 * ignores every argument and writes only the same fixed warning, so callers get no error and no
 * record leaves the process.
 */
package com.branovik.base.jms.impl;

import com.branovik.base.jms.JmsLogConsumerService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

/**
 *<pre>
 * 描述：JmsLogConsumerService的空实现，只记录警告日志
 * </pre>
 */
@Service
public class JmsLogConsumerServiceEmptyImpl implements JmsLogConsumerService {
	/**
	 * The logger takes the interface's class, not this one, so these warnings appear under the
	 * interface's log category.
	 */
	private static final Log logger = LogFactory.getLog(JmsLogConsumerService.class);
	
	private final String WARN_MESSAGE="[JMS]: There is no implements of JmsNoticeService, so we can not send the message out.";

	@Override
	public void addSysLogs(String id, String opeName, String executor,String ip,
			String logType, String moduleType, String reqUrl,
			String opeContent, String elapsedTime,String systemType) {
		logger.warn(WARN_MESSAGE);
	}
	

	@Override
	public void addOpenApiLog(String source) {
		logger.warn(WARN_MESSAGE);
	}

	@Override
	public void addExternalApiLog(String source) {
		logger.warn(WARN_MESSAGE);
	}
}
