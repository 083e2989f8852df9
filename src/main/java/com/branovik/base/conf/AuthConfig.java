/*
 * Spring Boot binds the properties under the prefix authconfig into one nested AuthConf, so keys
 * like authconfig.auth-conf.clientid fill that object's fields.
 */
package com.branovik.base.conf;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 认证授权配置
 */
@Component
@ConfigurationProperties(prefix = "authconfig")
public class AuthConfig  {

    private AuthConf authConf;

    public AuthConf getAuthConf() {
        return authConf;
    }

    public void setAuthConf(AuthConf authConf) {
        this.authConf = authConf;
    }
}
