package com.branovik.base.service.impl;

import com.branovik.base.service.SysSsoLoginService;

import org.springframework.stereotype.Service;

/**
 * Has no methods. It exists so SysSsoLoginService can be injected.
 */
@Service
public class SysSsoLoginServiceImpl implements SysSsoLoginService {

}
