/*
 * Makes a captcha text, stores it in Redis for 300 seconds under a key built from the uuid, and
 * returns the image. validate reads that key, deletes it and compares ignoring case, so each
 * captcha can be checked only once.
 */
package com.branovik.base.service.impl;

import com.google.code.kaptcha.Producer;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.service.SysCaptchaService;

import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import jakarta.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SysCaptchaServiceImpl implements SysCaptchaService {
    public static final int CAPTCHA_EXPIRE = 300;//验证码过期时间(秒)
    @Resource
    private Producer producer;
    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    @Override
    public BufferedImage getCaptcha(String uuid) {
        // A blank uuid would give a key that every client shares, so it is rejected before
        // anything is stored.
        if (StringUtils.isEmpty(uuid)) {
            throw new BaseException("uuid为空");
        }
        //生成文字验证码
        String code = producer.createText();

        // Asking again with the same uuid overwrites the earlier code and restarts its 300-second
        // lifetime.
        redisTemplate.opsForValue().set(getCaptchaKey(uuid), code, CAPTCHA_EXPIRE, TimeUnit.SECONDS);
        return producer.createImage(code);
    }

    @Override
    public boolean validate(String uuid, String code) {
        if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(code)) {
            return false;
        }
        String redisKey = getCaptchaKey(uuid);
        Object storedCode = redisTemplate.opsForValue().get(redisKey);
        //删除验证码
        redisTemplate.delete(redisKey);
        if (storedCode == null) {
            return false;
        }
        // Redis hands back an Object, and concatenating it with an empty string turns it into text
        // for the comparison.
        String captchaCode = storedCode + "";
        if (code.equalsIgnoreCase(captchaCode)) {
            return true;
        }
        return false;
    }
    private String getCaptchaKey(String uuid) {
        // For example, uuid "x1" maps to "eip:sys:captcha:x1".
        return "eip:sys:captcha:"+uuid;
    }
}
