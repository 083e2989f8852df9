/*
 * Encodes passwords as Base64 text of the SHA-256 digest of their UTF-8 bytes, and checks a raw
 * password by encoding it and comparing strings. A per-thread flag set through setIgnore makes the
 * next matches call on that thread return true without comparing, and that call clears the flag.
 */
package com.branovik.base.auth.security.password;

import cn.hutool.core.codec.Base64;

import java.security.MessageDigest;

import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * 描述：自定义密码加密器
 *
 */
public class CustomPwdEncoder implements PasswordEncoder {

    private final ThreadLocal<Boolean> ignorePwd = ThreadLocal.withInitial(() -> false);

    public void setIgnore(boolean ignore) {
        ignorePwd.set(ignore);
    }

    /**
     * 对密码做SHA-256摘要后进行Base64编码
     *
     * @param rawPassword 加密字符串
     */
    @Override
    public String encode(CharSequence rawPassword) {
        String pwd = rawPassword.toString();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(pwd.getBytes("UTF-8"));
            return new String(Base64.encode(digest));
        } catch (Exception e) {
            // Any failure yields an empty string instead of an exception.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 比较密码是否相等
     *
     * @param rawPassword         加密前字符串
     * @param encodedPassword     加密后字符串
     */
    @Override
    public synchronized boolean matches(CharSequence rawPassword, String encodedPassword) {
        if(ignorePwd.get()){
            ignorePwd.set(false);
            return true;
        }
        return encode(rawPassword).equals(encodedPassword);
    }

}
