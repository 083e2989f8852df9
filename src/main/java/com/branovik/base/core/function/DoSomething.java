package com.branovik.base.core.function;

/**
 * A piece of work with no argument and no result.
 */
@FunctionalInterface
public interface DoSomething {

	void doIt();
}
