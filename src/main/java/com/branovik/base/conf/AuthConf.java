/*
 * Holds the OAuth client settings and builds what the login flow sends to the authorization server
 * from them. getOauthBasicHeader packs the client id and secret into an encoded header document.
 * getTokenUrl and getUserInfoUrl join authip with the configured path and put the client
 * credentials in the query string. The first five fields start out equal to their own names and
 * keep those values until a setter or property binding replaces them.
 */
package com.branovik.base.conf;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.util.Base64;
import com.branovik.base.util.JsonUtil;

import java.io.UnsupportedEncodingException;

/**
 * 认证授权配置
 */
public class AuthConf  {
    private String authip = "authip";//认证服务器地址
    private String clientid = "clientid";//应用唯一ID
    private String state ="state";//state参数
    private String clientsecret  = "clientsecret";//应用密钥，保密用
    private String granttype = "granttype";//授权类型

    private String authorize ;//获取code的地址配置
    private String getToken ;//获取token的地址配置
    private String getUserInfo ;//获取用户信息的地址配置
    private String glo ;//拉取用户信息的URL模板
    private String actionAuthChain;  //权限链
    /**
     * 得到Oauth认证基本头信息
     * @return String
     */
    public String getOauthBasicHeader() throws UnsupportedEncodingException {
        // With clientid "a" and clientsecret "b", this is "a:b". It is encoded, put in a JSON
        // object under "Authorization" with a "Basic " prefix, and then the whole JSON text is
        // encoded again.
        String basicStr = getClientid() + ":" + getClientsecret();
        ObjectNode objectNode = JsonUtil.getMapper().createObjectNode();
        objectNode.put("Authorization","Basic " + Base64.getBase64(basicStr));
        // The caller gets the encoded JSON text, not a bare header value, so the receiver has to
        // decode it and parse it before it can read Authorization.
        return Base64.getBase64(objectNode.toString());
    }



    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public String getGetToken() {
        return getToken;
    }

    public void setGetToken(String getToken) {
        this.getToken = getToken;
    }

    public String getGetUserInfo() {
        return getUserInfo;
    }

    public void setGetUserInfo(String getUserInfo) {
        this.getUserInfo = getUserInfo;
    }

    public String getGlo() {
        return glo;
    }

    public void setGlo(String glo) {
        this.glo = glo;
    }

    public String getActionAuthChain() {
        return actionAuthChain;
    }

    public void setActionAuthChain(String actionAuthChain) {
        this.actionAuthChain = actionAuthChain;
    }

    public String getAuthip() {
        return authip;
    }

    public void setAuthip(String authip) {
        this.authip = authip;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getClientsecret() {
        return clientsecret;
    }

    public void setClientsecret(String clientsecret) {
        this.clientsecret = clientsecret;
    }

    public String getGranttype() {
        return granttype;
    }

    public void setGranttype(String granttype) {
        this.granttype = granttype;
    }
    /**
     * The getToken path is appended straight after authip with no separator, so one of the two
     * values must carry the slash. For example, authip "A" and getToken "/t" give
     * "A/t?grant_type=...&code=...". Values are inserted as they are, with no URL encoding.
     */
    public String getTokenUrl(String code) {
       return String.format("%s?grant_type=%s&client_id=%s&client_secret=%s&code=%s",getAuthip()+getGetToken(),getGranttype(),
                getClientid(),getClientsecret(),code);
    }

    /**
     * Unlike getTokenUrl, grant_type here is always authorization_code, whatever the granttype
     * field holds.
     */
    public String getUserInfoUrl(String accessToken) {
        return String.format("%s?grant_type=authorization_code&client_id=%s&client_secret=%s&access_token=%s",getAuthip()+getGetUserInfo(),
                getClientid(),getClientsecret(),accessToken);
    }

}
