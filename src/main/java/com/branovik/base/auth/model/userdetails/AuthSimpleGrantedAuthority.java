/*
 * An immutable Spring Security authority tagged with the code of the system it belongs to.
 */
package com.branovik.base.auth.model.userdetails;

import java.util.Objects;

import org.springframework.security.core.GrantedAuthority;

/**
 * <pre>
 * desc: 带系统编码的权限（角色别名）
 * </pre>
 */
public final class AuthSimpleGrantedAuthority implements GrantedAuthority {

    private static final long serialVersionUID = 1L;

    private final String authority;

    /**
     * 权限所属系统编码
     */
    private final String sysCode;

    public AuthSimpleGrantedAuthority(String authority, String sysCode) {
        this.authority = authority;
        this.sysCode = sysCode;
    }

    @Override
    public String getAuthority() {
        return authority;
    }

    public String getSysCode() {
        return sysCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Both fields count, so one authority name under two system codes gives two distinct
        // entries in a set; nulls compare equal through Objects.equals.
        return obj instanceof AuthSimpleGrantedAuthority other && Objects.equals(authority, other.authority)
                && Objects.equals(sysCode, other.sysCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(authority, sysCode);
    }

    @Override
    public String toString() {
        // Only the authority name is printed, so two unequal instances can print alike.
        return authority;
    }
}
