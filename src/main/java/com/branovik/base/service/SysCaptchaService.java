/*
 * Creates a captcha image tied to a client-supplied uuid and later checks a user's answer against
 * that same uuid.
 */
package com.branovik.base.service;

import java.awt.image.BufferedImage;

public interface SysCaptchaService {

    /**
     * 获取验证码
     */
    BufferedImage getCaptcha(String uuid);

    /**
     * 验证码效验
     */
    boolean validate(String uuid, String code);
}
