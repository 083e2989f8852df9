package com.branovik.base.api.uc.service.impl;

import com.branovik.base.api.uc.service.OrgRestService;

/**
 * 默认的用户组rest服务实现
 */
public class DefaultOrgRestServiceImpl implements OrgRestService {

}
