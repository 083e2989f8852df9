package com.branovik.base.core.common.id;

/**
 * Gives the ids of new records.
 */
public interface IdGenerator {

	String getNextId();
}
