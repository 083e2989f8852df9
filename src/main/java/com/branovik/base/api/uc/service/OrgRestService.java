/*
 * Declares no methods; DefaultOrgRestServiceImpl is the shown implementation of this type.
 */
package com.branovik.base.api.uc.service;

public interface OrgRestService {

}
