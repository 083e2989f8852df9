/*
 * Names the user group kinds with short keys; POSITION's key is pos.
 */
package com.branovik.base.api.uc.constants;

/**
 * The kinds of user group.
 */
public enum GroupTypeConstant {
	JOB("job"), ORG("org"), POSITION("pos"), ROLE("role");

	private final String key;

	GroupTypeConstant(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}
}
