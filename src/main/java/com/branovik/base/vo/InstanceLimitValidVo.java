/*
 * Mutable holder for a callback URL, a result string, a random id, an expiry time and a token.
 * Each field has a plain getter and setter with no checks or defaults, so any field never set
 * reads as null.
 */
package com.branovik.base.vo;

import java.time.LocalDateTime;

public class InstanceLimitValidVo {
    private String urlCallback;
    private String result;
    private String randomId;
    private LocalDateTime expire;
    private String token;

    public String getRandomId() {
        return randomId;
    }
    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }
    public LocalDateTime getExpire() {
        return expire;
    }
    public void setExpire(LocalDateTime expire) {
        this.expire = expire;
    }
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public String getUrlCallback() {
        return urlCallback;
    }
    public void setUrlCallback(String urlCallback) {
        this.urlCallback = urlCallback;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
