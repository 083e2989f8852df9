/*
 * Answers the AuthenticationContext queries about the signed-in user by forwarding each one to
 * AuthenticationContextUtil, and keeps no state of its own. Most methods return the value they get
 * unchanged. getCurrentUserFrom and currentUserIsAdmin read the AuthUserDetails object.
 * currentUser2UserIdentity copies the user's id, full name and username into a new
 * DefaultUserIdentity.
 */
package com.branovik.base.auth.context;

import com.branovik.base.auth.enums.AuthUserTypeEnum;
import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.base.core.context.AuthenticationContext;
import com.branovik.base.core.context.IUserIdentity;
import com.branovik.base.core.context.UserIdentityTypeEnums;
import com.branovik.base.core.context.impl.DefaultUserIdentity;

/**
 * <p>
 * 描述：认证环境获取用户的基础上下文
 * </p>
 *
 */
public class BaseAuthenticationContextImpl implements AuthenticationContext {

    /**
     * Every method delegates to AuthenticationContextUtil, so all except isAuthenticated throw
     * CredentialsExpiredException when nobody is signed in.
     */
    @Override
    public String getCurrentUserId(){
        return AuthenticationContextUtil.getCurrentUserId();
    }

    @Override
    public String getCurrentUserAccout(){
        return AuthenticationContextUtil.getCurrentUserAccout();
    }

    @Override
    public String getCurrentUserNumber(){
        return AuthenticationContextUtil.getCurrentUserNumber();
    }

    @Override
    public String getCurrentTenantId(){
        return AuthenticationContextUtil.getCurrentTenantId();
    }

    @Override
    public String getCurrentTenantCode(){
        return AuthenticationContextUtil.getCurrentTenantCode();
    }

    @Override
    public boolean isAuthenticated(){
       return AuthenticationContextUtil.isAuthenticated();
    }

    @Override
    public String getCurrentUserFullname() {
        return AuthenticationContextUtil.getCurrentUserFullname();
    }

    @Override
    public String getCurrentUserFrom() {
        AuthUserTypeEnum type = AuthenticationContextUtil.getCurrentAuthUserDetails().getType();
        // A user without a type gives null rather than an exception; otherwise the enum's type
        // string is returned.
        return type == null ? null : type.getType();
    }

    @Override
    public boolean currentUserIsAdmin(){
        // Reads the admin flag from the same details object that getCurrentUserFrom reads.
        return AuthenticationContextUtil.getCurrentAuthUserDetails().isAdmin();
    }

    /**
     * 当前用户转换为用户身份
     */
    @Override
    public IUserIdentity currentUser2UserIdentity(){
        // This throws when unauthenticated, so the identity is never built from a missing user.
        AuthUserDetails currentUser = AuthenticationContextUtil.getCurrentAuthUserDetails();

        DefaultUserIdentity result = new DefaultUserIdentity();
        // The identity type is always USER, whatever AuthUserTypeEnum type the user has.
        result.setIdentityType(UserIdentityTypeEnums.USER);
        result.setId(currentUser.getId());
        result.setName(currentUser.getFullname());
        // The account name becomes the identity code; the display name goes to name.
        result.setCode(currentUser.getUsername());

        // A new identity is built on each call, so a caller can change the one it gets without
        // affecting later calls.
        return result;
    }
}
