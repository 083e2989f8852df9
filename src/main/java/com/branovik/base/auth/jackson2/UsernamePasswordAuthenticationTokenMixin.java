/*
 * Jackson mix-in that rebuilds a stored UsernamePasswordAuthenticationToken through its
 * three-argument constructor, so the restored token is authenticated; unknown fields are ignored.
 */
package com.branovik.base.auth.jackson2;

import com.branovik.base.auth.model.userdetails.AuthSimpleGrantedAuthority;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;

/**
 * UsernamePasswordAuthenticationToken 的 Jackson MixIn：用户信息由 AuthUserDeserializer 读取
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class UsernamePasswordAuthenticationTokenMixin {

    /**
     * AuthUserDeserializer reads the principal, and each authority is read as an
     * AuthSimpleGrantedAuthority so it keeps its sysCode.
     */
    @JsonCreator
    public UsernamePasswordAuthenticationTokenMixin(
            @JsonProperty("principal") @JsonDeserialize(using = AuthUserDeserializer.class) Object principal,
            @JsonProperty("credentials") Object credentials,
            @JsonProperty("authorities") @JsonDeserialize(contentAs = AuthSimpleGrantedAuthority.class) Collection<? extends GrantedAuthority> authorities) {
    }
}
