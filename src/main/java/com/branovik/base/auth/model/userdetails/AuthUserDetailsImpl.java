/*
 * Holds the signed-in user's identity, tenant, authorities and extra attributes as the Spring
 * Security principal. It is serializable so it can be stored in sessions and caches. Only the
 * expiry date decides account validity; the lock, credential and enabled checks always pass.
 */
package com.branovik.base.auth.model.userdetails;

import com.branovik.base.auth.enums.AuthUserTypeEnum;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * <pre>
 * desc: 认证用户信息，存入session(redis)及jetcache，需可序列化
 * </pre>
 */
@Data
public class AuthUserDetailsImpl implements AuthUserDetails, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String account;

    private String password;

    private String fullname;

    private String userNumber;

    private int status;

    private String tenantId;

    private String tenantCode;

    private boolean admin;

    private LocalDate expireDate;

    private AuthUserTypeEnum type;

    private List<AuthSimpleGrantedAuthority> authorities = new ArrayList<>();

    /**
     * 扩展属性，如业务系统用户的业务系统对象
     */
    private Map<String, Object> extAttributes = new HashMap<>();

    @Override
    public String getUsername() {
        return account;
    }

    @Override
    public boolean isAccountNonExpired() {
        // No date means the account never expires. The expiry day itself still counts: an
        // expireDate of day 10 is valid on day 10 and expired from day 11.
        return expireDate == null || !expireDate.isBefore(LocalDate.now());
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
