/*
 * Declares no methods. It only gives the SSO login service bean a type.
 */
package com.branovik.base.service;

public interface SysSsoLoginService {

}
