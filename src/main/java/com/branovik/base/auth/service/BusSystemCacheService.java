/*
 * Stores and looks up the user details tied to an access token under a system code.
 */
package com.branovik.base.auth.service;

import com.branovik.base.auth.model.userdetails.AuthUserDetailsImpl;

public interface BusSystemCacheService {

    void putAccessTokenCache(String systemCode, String token, AuthUserDetailsImpl authUserDetails);

    AuthUserDetailsImpl getAccessTokenCache(String systemCode, String token);
}
