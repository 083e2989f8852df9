/*
 * Immutable, serializable result holding a token, a boolean state and a message. It also holds two
 * expiry values: an integer interval and an absolute LocalDateTime. Each field is set once in the
 * constructor and read only through the getters.
 */
package com.branovik.base.jwt;

import java.io.Serializable;
import java.time.LocalDateTime;

public class JwtAuthbnsResponse implements Serializable {
    private static final long serialVersionUID = 1250166508152483573L;
    private final String token;
    private final boolean state;
    private final String message;
    private final int expiresIn;
    private final LocalDateTime expiresTime;

    public JwtAuthbnsResponse(String token, boolean state, String message, int expiresIn, LocalDateTime expiresTime) {
        this.token = token;
        this.state = state;
        this.message = message;
        this.expiresIn = expiresIn;
        this.expiresTime = expiresTime;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Follows the JavaBeans naming convention for a boolean property, so it is isState, not
     * getState.
     */
    public boolean isState() {
        return this.state;
    }

    public String getMessage() {
        return this.message;
    }

    public int getExpiresIn() {
        return this.expiresIn;
    }

    public LocalDateTime getExpiresTime() {
        return this.expiresTime;
    }
}
