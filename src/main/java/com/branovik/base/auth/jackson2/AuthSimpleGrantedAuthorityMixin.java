/*
 * Jackson mix-in that lets AuthSimpleGrantedAuthority, which has no setters, be rebuilt through
 * its two-argument constructor.
 */
package com.branovik.base.auth.jackson2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * AuthSimpleGrantedAuthority 的 Jackson MixIn：通过构造器反序列化
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthSimpleGrantedAuthorityMixin {

    /**
     * Never runs; Jackson maps the authority and sysCode fields onto the real constructor.
     */
    @JsonCreator
    public AuthSimpleGrantedAuthorityMixin(@JsonProperty("authority") String authority,
            @JsonProperty("sysCode") String sysCode) {
    }
}
