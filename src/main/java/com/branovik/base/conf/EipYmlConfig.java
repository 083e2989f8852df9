package com.branovik.base.conf;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Platform settings (eip.*).
 */
@Component
@ConfigurationProperties(prefix = "eip")
public class EipYmlConfig {
    /**
     * Request URIs served without a token, whose tokens are not checked (eip.anonymous-url).
     */
    private List<String> anonymousUrl = new ArrayList<>();

    public List<String> getAnonymousUrl() {
        return anonymousUrl;
    }

    public void setAnonymousUrl(List<String> anonymousUrl) {
        this.anonymousUrl = anonymousUrl;
    }
}
