/*
 * Keeps three fixed in-memory users and hands them out as Spring Security UserDetails. A static
 * initializer fills the map once, and getByAccount reads it; DefaultUserRestServiceImpl calls it
 * for logins.
 */
package com.branovik.base.api.uc.mock;

import com.branovik.base.api.uc.model.BaseUser;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class UserMock {


    /**
     * Keys are the account names given to buildUser, because lookups use the login name directly
     * as the key.
     */
    private static Map<String, BaseUser> map = new HashMap<>();

    static {
        // Only the admin account has isAdmin set to true; the other two differ only by id, account
        // and display name.
        BaseUser admin = buildUser("1", "admin", "超级管理员（mock）", true);
        BaseUser ybyh = buildUser("2", "ybyh", "一般用户（mock）", false);
        BaseUser other = buildUser("3", "other", "其他用户（mock）", false);
        map.put("admin", admin);
        map.put("ybyh", ybyh);
        map.put("other", other);
    }

    /**
     * Returns an anonymous BaseUser whose getters return the captured arguments. Email, mobile,
     * status, group ids and authorities are null, the tenant id is "-1", and every account-state
     * flag reports the account as usable.
     */
    private static BaseUser buildUser(String id, String account, String fullname, boolean isAdmin) {
        return new BaseUser() {

            @Override
            public String getUserId() {
                return id;
            }

            @Override
            public String getFullname() {
                return fullname;
            }

            @Override
            public String getAccount() {
                return account;
            }

            @Override
            public String getEmail() {
                return null;
            }

            @Override
            public String getMobile() {
                return null;
            }

            @Override
            public boolean isAdmin() {
                return isAdmin;
            }

            @Override
            public Integer getStatus() {
                return null;
            }

            @Override
            public String getTenantId() {
                return "-1";
            }

            @Override
            public List<String> getGroupIds() {
                return null;
            }

            public Collection<? extends GrantedAuthority> getAuthorities() {
                return null;
            }

            // All mock users share this one fixed password string, which Spring Security checks
            // against the submitted password through its PasswordEncoder.
            public String getPassword() {
                return "JAvlGPq9JyTdtvBO6x2llnRI1+gxwIyPqCKAn3THIKk=";
            }

            public String getUsername() {
                return account;
            }

            public boolean isAccountNonExpired() {
                return true;
            }

            public boolean isAccountNonLocked() {
                return true;
            }

            public boolean isCredentialsNonExpired() {
                return true;
            }

            public boolean isEnabled() {
                return true;
            }
        };
    }

    /**
     * The lookup is an exact HashMap match, so "admin" finds the admin user, while "Admin" or null
     * throws UsernameNotFoundException with the account as its message.
     */
    public static UserDetails getByAccount(String account) {
        BaseUser user = map.get(account);
        if (user == null) {
            throw new UsernameNotFoundException(account);
        }
        return user;
    }
}
