/*
 * Holds a serializable user identity of type, id, name and code, read through the IUserIdentity
 * getters and filled field by field with the setters.
 */
package com.branovik.base.core.context.impl;

import com.branovik.base.core.context.IUserIdentity;
import com.branovik.base.core.context.UserIdentityTypeEnums;

import java.io.Serializable;

public class DefaultUserIdentity implements IUserIdentity, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No constructor or setter checks or defaults these four fields, so each getter returns null
	 * until its setter has run.
	 */
	private UserIdentityTypeEnums identityType;
	private String id;
	private String name;
	private String code;

	@Override
	public UserIdentityTypeEnums getIdentityType() {
		return identityType;
	}

	public void setIdentityType(UserIdentityTypeEnums identityType) {
		this.identityType = identityType;
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
