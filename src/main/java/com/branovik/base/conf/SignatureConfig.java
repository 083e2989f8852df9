/*
 * Holds the connection settings for the signing server, and its fields match the parameters of
 * SignatureUtils.SetINSMAddConnectConfig. Each field is injected by @Value from a signature.* key
 * that has no default, so a missing key stops the application context from starting.
 */
package com.branovik.base.conf;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 数据包签名认证配置
 */
@Configuration
@ConfigurationProperties(prefix = "signature")
public class SignatureConfig {
	/**
	 * Kept as a String, not a boolean, so a caller has to compare the text itself to decide
	 * whether signing is on.
	 */
	@Value("${signature.enable}")
	private String enable;

	@Value("${signature.verifypwd}")
	private String verifypwd;

	@Value("${signature.serverip}")
	private String serverip;
	
	/**
	 * Converted to int during injection, so a value that is not numeric fails at startup.
	 */
	@Value("${signature.serverport}")
	private int serverport;
	
	@Value("${signature.keyLable}")
	private String keyLable;
	@Value("${signature.appname}")
	private String appname;

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getVerifypwd() {
		return verifypwd;
	}

	public void setVerifypwd(String verifypwd) {
		this.verifypwd = verifypwd;
	}

	public String getServerip() {
		return serverip;
	}

	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	public int getServerport() {
		return serverport;
	}

	public void setServerport(int serverport) {
		this.serverport = serverport;
	}

	public String getKeyLable() {
		return keyLable;
	}

	public void setKeyLable(String keyLable) {
		this.keyLable = keyLable;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

}
