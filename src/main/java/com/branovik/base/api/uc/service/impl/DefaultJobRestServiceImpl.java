package com.branovik.base.api.uc.service.impl;

import com.branovik.base.api.uc.service.JobRestService;

/**
 * 默认的用户组rest服务实现
 */
public class DefaultJobRestServiceImpl implements JobRestService {
}
