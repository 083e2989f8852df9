package com.branovik.base.core.event;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.springframework.context.ApplicationEvent;

/**
 * An exception log, published for whatever stores the logs.
 */
public class ExceptionLogEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public ExceptionLogEvent(ObjectNode source) {
		super(source);
	}

	public ObjectNode getLog() {
		return (ObjectNode) getSource();
	}
}
