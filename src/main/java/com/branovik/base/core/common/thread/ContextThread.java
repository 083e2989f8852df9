package com.branovik.base.core.common.thread;

/**
 * A holder of thread-bound context; cleanAll ends the thread's part in it.
 */
public interface ContextThread {

	void cleanAll();
}
