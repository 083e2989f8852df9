/*
 * Binds JWT settings under base.auth.jwt. These are the header carrying the token, separate keys
 * for access, refresh and service-to-service tokens, and lifetimes in seconds for access, refresh
 * and business-system tokens. Defaults apply when nothing is configured.
 */
package com.branovik.base.auth.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * <pre>
 * 描述：jwt配置。密钥为Base64编码，HS512要求解码后不少于64字节
 * </pre>
 */
@ConfigurationProperties(prefix = "base.auth.jwt")
public class JwtConfigProperty {

    /**
     * 携带token的请求头
     */
    private String header = "Authorization";

    /**
     * accessToken密钥
     */
    private String accessTokenSecret = "UZF8mUuQiWies9BdYzxbF6eXS4HUwEzfc8NqCAodXzitet0J45FBXctaXjJDbvcT6ENSYriQrKKZGPHR1ZlkDP==";

    /**
     * refreshToken密钥
     */
    private String refreshTokenSecret = "Uu9gXqz1T0KrcO3PYssl1f6DBRdGBlw5bGMteftBYWIQJnghEcTb8moRupnrCxxIk1nVoAwpmT4COhgfoQAnpC==";

    /**
     * 服务间调用token密钥
     */
    private String feignTokenSecret = "F3mM67llu4ZmJOgBuI5WBnulQCxQDGntDwSDhMOwd8x8nY1/loOMoPJEy/M2dkpon3a5nbq/4Z4FspIKpeNFXk==";

    /**
     * accessToken有效期，单位秒
     */
    private Long expiration = 7200L;

    /**
     * refreshToken有效期，单位秒
     */
    private long refreshExpiration = 604800L;

    /**
     * 业务系统token有效期，单位秒
     */
    private long busSystemExpiration = 7200L;

    /**
     * Defaults to the Authorization header.
     */
    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Each key is set independently; setting one leaves the other two at their defaults.
     */
    public String getAccessTokenSecret() {
        return accessTokenSecret;
    }

    public void setAccessTokenSecret(String accessTokenSecret) {
        this.accessTokenSecret = accessTokenSecret;
    }

    public String getRefreshTokenSecret() {
        return refreshTokenSecret;
    }

    public void setRefreshTokenSecret(String refreshTokenSecret) {
        this.refreshTokenSecret = refreshTokenSecret;
    }

    /**
     * Defaults to a key distinct from both user-token keys.
     */
    public String getFeignTokenSecret() {
        return feignTokenSecret;
    }

    public void setFeignTokenSecret(String feignTokenSecret) {
        this.feignTokenSecret = feignTokenSecret;
    }

    /**
     * This is a boxed Long, unlike the other two lifetimes, so it can be null. The default of 7200
     * seconds is 2 hours.
     */
    public Long getExpiration() {
        return expiration;
    }

    public void setExpiration(Long expiration) {
        this.expiration = expiration;
    }

    /**
     * The default of 604800 seconds is 7 days, against 2 hours for the access token.
     */
    public long getRefreshExpiration() {
        return refreshExpiration;
    }

    public void setRefreshExpiration(long refreshExpiration) {
        this.refreshExpiration = refreshExpiration;
    }

    /**
     * The default of 7200 seconds is also 2 hours.
     */
    public long getBusSystemExpiration() {
        return busSystemExpiration;
    }

    public void setBusSystemExpiration(long busSystemExpiration) {
        this.busSystemExpiration = busSystemExpiration;
    }
}
