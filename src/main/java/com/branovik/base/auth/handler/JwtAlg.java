/*
 * Holds the alg field read from a JWT header so that validTokenAlg can check it.
 */
package com.branovik.base.auth.handler;

import java.io.Serializable;

/**
 * <p>
 * 描述:jwt 算法实体类，用来解析jwt类型
 * </p>
 *
 */
class JwtAlg implements Serializable {
    private String alg;

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }
}
