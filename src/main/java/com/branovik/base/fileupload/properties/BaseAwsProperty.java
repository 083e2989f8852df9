package com.branovik.base.fileupload.properties;

import cn.hutool.core.util.StrUtil;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Amazon S3 settings of the aws store, under base.file.aws. With an endpoint set, the client talks
 * to that S3-compatible service (path-style by default) instead of AWS's endpoint for the region.
 */
@ConfigurationProperties(prefix = "base.file.aws")
public class BaseAwsProperty {

    /**
     * e.g. http://127.0.0.1:4568; empty for AWS itself.
     */
    private String endpoint;

    private String region = "us-east-1";

    /**
     * Static credentials; without them the SDK's default credential chain is used.
     */
    private String accessKey;

    private String secretKey;

    private String bucketName;

    private boolean pathStyleAccess = true;

    /**
     * Sends uploads whole instead of in signed aws-chunked parts, for S3-compatible services that
     * do not decode those (s3rver).
     */
    private boolean chunkedEncodingDisabled;

    private volatile AmazonS3 amazonS3;

    /**
     * The client, built from these settings on first use.
     */
    public AmazonS3 getAmazonS3() {
        if (amazonS3 == null) {
            synchronized (this) {
                if (amazonS3 == null) {
                    AmazonS3ClientBuilder builder = AmazonS3ClientBuilder.standard().withPathStyleAccessEnabled(pathStyleAccess)
                            .withChunkedEncodingDisabled(chunkedEncodingDisabled);
                    if (StrUtil.isNotEmpty(accessKey)) {
                        builder.withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials(accessKey, secretKey)));
                    }
                    if (StrUtil.isNotEmpty(endpoint)) {
                        builder.withEndpointConfiguration(new EndpointConfiguration(endpoint, region));
                    } else {
                        builder.withRegion(region);
                    }
                    amazonS3 = builder.build();
                }
            }
        }
        return amazonS3;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public boolean isPathStyleAccess() {
        return pathStyleAccess;
    }

    public void setPathStyleAccess(boolean pathStyleAccess) {
        this.pathStyleAccess = pathStyleAccess;
    }

    public boolean isChunkedEncodingDisabled() {
        return chunkedEncodingDisabled;
    }

    public void setChunkedEncodingDisabled(boolean chunkedEncodingDisabled) {
        this.chunkedEncodingDisabled = chunkedEncodingDisabled;
    }
}
