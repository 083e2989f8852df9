package com.branovik.base.core.context;

/**
 * Who a user, group or other party is: its type, id, name and code.
 */
public interface IUserIdentity {

	UserIdentityTypeEnums getIdentityType();

	String getId();

	String getName();

	String getCode();
}
