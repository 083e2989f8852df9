/*
 * Identity types of IUserIdentity; USER is the only constant.
 */
package com.branovik.base.core.context;

public enum UserIdentityTypeEnums {
	USER
}
