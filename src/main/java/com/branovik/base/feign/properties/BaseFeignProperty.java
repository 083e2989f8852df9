package com.branovik.base.feign.properties;

import feign.Logger;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Feign settings under base.feign.
 */
@ConfigurationProperties(prefix = "base.feign")
public class BaseFeignProperty {

    /**
     * The log level of every Feign client.
     */
    private Logger.Level loggerLevel = Logger.Level.BASIC;

    public Logger.Level getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(Logger.Level loggerLevel) {
        this.loggerLevel = loggerLevel;
    }
}
