/*
 * User model that is also a Spring Security UserDetails, so a user lookup can return it straight
 * to authentication. Its identity type defaults to "user", and getGroupIds ties it to BaseGroup
 * ids.
 */
package com.branovik.base.api.uc.model;

import java.io.Serializable;
import java.util.List;

import org.springframework.security.core.userdetails.UserDetails;

public interface BaseUser extends IdentityType, UserDetails, Serializable {

    String getUserId();

    String getFullname();

    String getAccount();

    String getEmail();

    String getMobile();

    boolean isAdmin();

    Integer getStatus();

    String getTenantId();

    List<String> getGroupIds();

    @Override
    default String getIdentityType() {
        return IdentityType.USER;
    }
}
