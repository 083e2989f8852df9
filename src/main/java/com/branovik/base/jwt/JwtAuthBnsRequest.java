/*
 * Mutable, serializable holder for a system code and a secret key. It is filled either through the
 * two-argument constructor, which goes through the setters, or through the no-argument constructor
 * followed by the setters.
 */
package com.branovik.base.jwt;

import java.io.Serializable;

public class JwtAuthBnsRequest implements Serializable {
    private static final long serialVersionUID = -8445943548965154778L;
    private String sysCode;
    private String secretKey;

    public JwtAuthBnsRequest() {
    }

    public JwtAuthBnsRequest(String sysCode, String secretKey) {
        this.setSysCode(sysCode);
        this.setSecretKey(secretKey);
    }

    public String getSysCode() {
        return this.sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
