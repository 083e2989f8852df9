/*
 * Creates and parses HS512-signed JWTs using three secrets from JwtConfigProperty: access, refresh
 * and service-to-service. Issuing goes through generateAuthResponseEntity, which builds subject
 * and tenant claims from the principal and signs an access token and a refresh token, each with
 * its own secret and lifetime. The refresh overload re-signs a refresh token's claims as a new
 * access token. Every parse path first runs validTokenAlg on the header and then verifies the
 * signature with the matching secret, so a token parses only with the secret it was signed with.
 */
package com.branovik.base.auth.handler;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.ObjectUtil;

import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.base.auth.param.AuthResponseEntity;
import com.branovik.base.auth.properties.JwtConfigProperty;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.utils.JsonUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Clock;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.impl.DefaultClock;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * JWT工具类
 *
 */
public class JwtTokenHandler implements Serializable {

    private static final long serialVersionUID = -3301605591108950415L;
    /**
     * Keys under which getClaimSubjectRecord stores the tenant; they can be read back with
     * getFromAccessTokenByKey.
     */
    public static final String CLAIMS_TENANT_ID = "tenantId";
    public static final String CLAIMS_TENANT_CODE = "tenantCode";
    public static final String CLAIMS_TOKEN_TYPE = "TOKEN_TYPE";

    /**
     * Supplies the secrets, the lifetimes in seconds and the header name; it is read on each call.
     */
    JwtConfigProperty jwtConfig;

    public JwtTokenHandler(JwtConfigProperty jwtConfig) {
        this.jwtConfig = jwtConfig;
    }

    public JwtConfigProperty getJwtConfig() {
        return jwtConfig;
    }

    /**
     * DefaultClock is system time, and all issue and expiry dates in this class come from it.
     */
    private final Clock clock = DefaultClock.INSTANCE;

    public String getUsernameFromAccessToken(String token) {
        // The subject holds the username that getClaimSubjectRecord set.
        return getClaimFromAccessToken(token, Claims::getSubject);
    }

    /**
     * 生成令牌
     *
     * @param claims    数据声明
     * @param subject   主题
     * @param expireIn  过期时间,单位s
     * @return 令牌
     */
    private String generateToken(Map<String, Object> claims, String subject,String securityKey,long expireIn) {
        // Both dates derive from one now() call, so exp lands exactly expireIn seconds after iat.
        final Date createdDate = clock.now();
        final Date expirationDate = calculateExpirationDate(createdDate,expireIn);

        // setClaims comes first because it replaces the claim map; the standard claims set after
        // it are added to that map.
        return Jwts.builder()
                .setClaims(claims)
                .setSubject(subject)
                .setIssuedAt(createdDate)
                .setExpiration(expirationDate)
                .signWith(SignatureAlgorithm.HS512, securityKey)
                .compact();
    }

    /**
     * 验证jwt算法类型
     *
     * @param token 令牌
     */
    public void validTokenAlg(String token) {
        // A JWT is header.payload.signature, and only the first segment, the header, is decoded; a
        // string without dots is decoded whole.
        String[] split = token.split("\\.");
        JwtAlg jwtAlg = null;
        try {
            // Hutool's Base64 decodes the header JSON, and JsonUtil maps it onto JwtAlg.
            String headerJson = Base64.decodeStr(split[0]);
            jwtAlg = JsonUtil.toBean(headerJson, JwtAlg.class);
        } catch (IOException e) {
            // An unreadable header is rejected before any signature check.
            throw new BaseException("jwt不允许篡改");
        }
        // Only HS512 passes; a header naming any other algorithm, or none, is rejected before
        // parsing, so the token cannot switch algorithms.
        if (ObjectUtil.isEmpty(jwtAlg) || !SignatureAlgorithm.HS512.getValue().equals(jwtAlg.getAlg())) {
            throw new BaseException("不允许篡改加密算法");
        }

    }

    /**
     * 获取签发时间
     *
     * @param token 令牌
     * @return 签发时间
     */
    public Date getIssuedAtDateFromAccessToken(String token) {
        return getClaimFromAccessToken(token, Claims::getIssuedAt);
    }

    /**
     * 获取过期时间
     *
     * @param token 令牌
     * @return 过期时间
     */
    public Date getExpirationDateFromAccessToken(String token) {
        return getClaimFromAccessToken(token, Claims::getExpiration);
    }

    /**
     * 获取自定义数据声明
     *
     * @param token           令牌
     * @param claimsResolver  数据声明解析器
     * @param <T>             数据声明类型
     * @return                数据声明
     */
    public <T> T getClaimFromAccessToken(String token, Function<Claims, T> claimsResolver) {
        // Parses with the access secret, so a refresh or service token fails its signature check
        // here.
        final Claims claims = getClaimsFromAccessToken(token);
        return claimsResolver.apply(claims);
    }

    /**
     * 根据accessToken获取所有数据声明
     *
     * @param token 令牌
     * @return 所有数据声明
     */
    private Claims getClaimsFromAccessToken(String token) {
        return getClaimsFromToken(token,jwtConfig.getAccessTokenSecret());
    }

    /**
     * 根据refreshToken获取所有数据声明
     *
     * @param token 令牌
     * @return 所有数据声明
     */
    private Claims getClaimsFromRefreshToken(String token) {
        return getClaimsFromToken(token,jwtConfig.getRefreshTokenSecret());
    }

    private Claims getClaimsFromToken(String token,String customSecret) {
        // The algorithm check runs before jjwt verifies the signature with the given secret;
        // parseClaimsJws also rejects unsigned and expired tokens.
        validTokenAlg(token);
        return Jwts.parser()
                .setSigningKey(customSecret)
                .parseClaimsJws(token)
                .getBody();
    }

    /**
     * 判断令牌是否过期
     *
     * @param token 令牌
     * @return 是否过期
     */
    private Boolean isTokenExpired(String token) {
        // Compares exp with the same clock used to issue tokens; a token expiring exactly now
        // counts as not expired, because before is strict.
        final Date expiration = getExpirationDateFromAccessToken(token);
        return expiration.before(clock.now());
    }

    /**
     * 解析令牌
     *
     * @param token     令牌
     * @return          数据声明
     */
    public Claims parseAccessToken(String token) {
        return getClaimsFromAccessToken(token);
    }

    /**
     * The access token's claims, as {@link #parseAccessToken}.
     */
    public Claims parseToken(String token) {
        // Gives the same result as parseAccessToken, since both use the access secret.
        return parseAccessToken(token);
    }

    /**
     * 解析RefreshToken
     *
     * @param token     令牌
     * @return          数据声明
     */
    public Claims parseRefreshToken(String token) {
        // Uses the refresh secret, so an access token is rejected here by its signature.
        return getClaimsFromRefreshToken(token);
    }

    /**
     * 解析服务间调用令牌
     *
     * @param token     令牌
     * @return          数据声明
     */
    public Claims parseFeignToken(String token) {
        // This class only verifies tokens with the service secret and issues none with it.
        return getClaimsFromToken(token,jwtConfig.getFeignTokenSecret());
    }

    /**
     * 验证令牌
     * @param token         令牌
     * @param userDetails   用户
     * @return              是否有效
     */
    public Boolean validateToken(String token, UserDetails userDetails) {
        // The username must match and exp must be later than now; each of the parses here repeats
        // the algorithm and signature checks.
        final String username = getUsernameFromAccessToken(token);
        getIssuedAtDateFromAccessToken(token);

        return (
                username.equals(userDetails.getUsername())
                    && !isTokenExpired(token)
                );
    }

    /**
     * 计算过期时间
     * @param createdDate 创建时间
     * @param expireIn 过期时间 单位秒
     * @return 过期时间
     */
    private Date calculateExpirationDate(Date createdDate,long expireIn) {
        // Converts seconds to milliseconds: a createdDate of 1,000,000 ms with expireIn 3600 gives
        // 4,600,000 ms.
        return new Date(createdDate.getTime() + expireIn * 1000);
    }

    /**
     * 根据key从令牌中获取数据
     *
     * @param authToken
     * @param key
     * @param requiredType
     * @return
     */
    public <T> T getFromAccessTokenByKey(String authToken, String key, Class<T> requiredType) {
        Claims claims = getClaimsFromAccessToken(authToken);
        // Claims.get converts the value to requiredType and returns null when the key is absent.
        return claims.get(key, requiredType);
    }

    public AuthResponseEntity generateAuthResponseEntity(Authentication authentication) {
        // Both tokens carry the same claims and subject but differ in secret and lifetime.
        String accessToken = generateAccessToken(authentication);
        String refreshToken = generateRefreshToken(authentication);
        AuthResponseEntity authResponseEntity = new AuthResponseEntity();
        authResponseEntity.setAccessToken(accessToken);
        authResponseEntity.setRefreshToken(refreshToken);
        // The expiry is read back by parsing the new token, so it equals its exp claim in whole
        // seconds.
        authResponseEntity.setExpires(getExpirationDateFromAccessToken(accessToken));
        authResponseEntity.setExpireIn(jwtConfig.getExpiration());
        authResponseEntity.setUsername(authentication.getName());
        // Callers must pass a UsernamePasswordAuthenticationToken, since other Authentication
        // types fail this cast.
        authResponseEntity.setAuthentication((UsernamePasswordAuthenticationToken) authentication);
        return authResponseEntity;
    }

    /**
     * 通过传递过来的refreshToken，获得一个新的accessToken
     */
    public AuthResponseEntity generateAuthResponseEntity(String refreshToken) {
        // The new access token runs from now for the full access lifetime, not the refresh token's
        // remaining time; for example, an expiration of 7200 sets exp to now plus 7,200,000 ms.
        final Date createdDate = clock.now();
        final Date expirationDate = calculateExpirationDate(createdDate, jwtConfig.getExpiration());

        // Verifying with the refresh secret means only a refresh token is accepted, and its
        // claims, including tenantId and tenantCode, carry over into the new access token.
        Claims claims = getClaimsFromRefreshToken(refreshToken);
        claims.setIssuedAt(createdDate);
        claims.setExpiration(expirationDate);

        // Signed with the access secret so that parseAccessToken accepts it; the refresh token is
        // returned unchanged.
        String accessToken = Jwts.builder()
                .setClaims(claims)
                .setSubject(claims.getSubject())
                .signWith(SignatureAlgorithm.HS512, jwtConfig.getAccessTokenSecret())
                .compact();
        AuthResponseEntity authResponseEntity = new AuthResponseEntity();
        authResponseEntity.setAccessToken(accessToken);
        authResponseEntity.setRefreshToken(refreshToken);
        authResponseEntity.setExpires(expirationDate);
        authResponseEntity.setExpireIn(jwtConfig.getExpiration());
        authResponseEntity.setUsername(claims.getSubject());
        // Unlike the other overload, this one attaches no Authentication.
        return authResponseEntity;
    }

    /**
     * 生成AccessToken
     */
    private String generateAccessToken(Authentication authentication) {
        ClaimSubjectRecord claimSubjectRecord = getClaimSubjectRecord(authentication);

        return generateToken(claimSubjectRecord.claims(),claimSubjectRecord.subject(),
                jwtConfig.getAccessTokenSecret(), jwtConfig.getExpiration());
    }

    /**
     * 生成RefreshToken
     */
    private String generateRefreshToken(Authentication authentication) {
        ClaimSubjectRecord claimSubjectRecord = getClaimSubjectRecord(authentication);

        return generateToken(claimSubjectRecord.claims(),claimSubjectRecord.subject(),
                jwtConfig.getRefreshTokenSecret(), jwtConfig.getRefreshExpiration());
    }

    private static ClaimSubjectRecord getClaimSubjectRecord(Authentication authentication) {
        //获取认证用户信息
        Object principal = authentication.getPrincipal();

        // A principal that is not UserDetails leaves the subject null; tenant claims are added
        // only for AuthUserDetails principals, so other principals get an empty claim map.
        HashMap<String, Object> claims = new HashMap<>();
        String subject = null;
        if(principal instanceof UserDetails){
            UserDetails userDetails = (UserDetails)principal;
            subject = userDetails.getUsername();
        }

        if(principal instanceof AuthUserDetails){
            AuthUserDetails authUserDetails = (AuthUserDetails)principal;
            claims.put(CLAIMS_TENANT_ID,authUserDetails.getTenantId());
            claims.put(CLAIMS_TENANT_CODE,authUserDetails.getTenantCode());
        }

        return new ClaimSubjectRecord(claims,subject);
    }

    /**
     * 方法描述: 令牌内容
     *
     * @param claims 声明
     * @param subject 主题
     */
    private record ClaimSubjectRecord(HashMap<String, Object> claims, String subject) {
    }

    /**
     * 根据自定义数据创建令牌
     *
     * @param claims    数据声明
     * @param subject   令牌主题
     * @param expireIn  过期时间,单位s
     * @return          令牌
     */
    public String generateToken(Map<String, Object> claims, String subject,long expireIn) {
        // Signed with the access secret, so the result parses with parseAccessToken and
        // validateToken.
        return generateToken(claims, subject,jwtConfig.getAccessTokenSecret(), expireIn);
    }
}
