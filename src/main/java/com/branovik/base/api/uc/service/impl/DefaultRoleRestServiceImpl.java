package com.branovik.base.api.uc.service.impl;

import com.branovik.base.api.uc.service.RoleRestService;

/**
 * <pre>
 * 描述：默认的用户组rest服务实现
 * </pre>
 */
public class DefaultRoleRestServiceImpl implements RoleRestService {

}
