/*
 * Binds the base.file.aliyunoss settings into a plain bean of four strings: the endpoint, the
 * access key pair and the bucket name. It holds no logic and no defaults, so any setting left out
 * of the configuration stays null.
 */
package com.branovik.base.fileupload.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Aliyun OSS settings of the aliyunoss store, under base.file.aliyunoss.
 */
@ConfigurationProperties(prefix = "base.file.aliyunoss")
public class BaseAliyunOssProperty {

    /**
     * e.g. https://oss-cn-hangzhou.aliyuncs.com
     */
    private String endpoint;

    /**
     * Unlike the port, root path and similar fields of the FTP settings, none of these fields has
     * a default, so each one must be configured for the store to work.
     */
    private String accessKeyId;

    private String accessKeySecret;

    /**
     * Created on first use when it does not exist.
     */
    private String bucketName;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
