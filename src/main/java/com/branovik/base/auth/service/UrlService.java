/*
 * Declares one lookup that lists the application's request-mapped URLs.
 */
package com.branovik.base.auth.service;

import com.branovik.base.auth.param.UrlVo;

import java.util.List;

/**
 * 描述：获取所有请求映射URL
 */
public interface UrlService {
    List<UrlVo> getAllRequestMapping();
}
