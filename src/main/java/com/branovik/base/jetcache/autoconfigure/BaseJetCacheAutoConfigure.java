/*
 * Sets up JetCache for the com.branovik packages: it enables method caching there, supplies a
 * replaceable key convertor parser, rewrites the ConfigMap's cache types from JetCacheProperty,
 * and registers a tenant key convertor, all before JetCache's own auto-configuration is processed.
 */
package com.branovik.base.jetcache.autoconfigure;

import com.alicp.jetcache.anno.config.EnableMethodCache;
import com.alicp.jetcache.anno.support.ConfigMap;
import com.alicp.jetcache.anno.support.KeyConvertorParser;
import com.alicp.jetcache.autoconfigure.JetCacheAutoConfiguration;
import com.branovik.base.jetcache.handler.ConfigMapPostConstruct;
import com.branovik.base.jetcache.handler.TenantKeyConvertor;
import com.branovik.base.jetcache.properties.JetCacheProperty;
import com.branovik.base.jetcache.support.CustomKeyConvertorParser;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

@AutoConfiguration(before = JetCacheAutoConfiguration.class)
@EnableConfigurationProperties(JetCacheProperty.class)
@EnableMethodCache(basePackages = "com.branovik")
public class BaseJetCacheAutoConfigure {

    /**
     * Backs off when the application already defines a KeyConvertorParser, so a custom parser
     * replaces this one.
     */
    @Bean
    @ConditionalOnMissingBean
    KeyConvertorParser keyConvertorParser() {
        return new CustomKeyConvertorParser();
    }

    /**
     * Takes the ConfigMap so the post-construct hook rewrites cache types once, when this bean is
     * created.
     */
    @Bean
    public ConfigMapPostConstruct replaceCache(
            ConfigMap configMap, JetCacheProperty jetCacheProperty) throws Exception {
        return new ConfigMapPostConstruct(configMap, jetCacheProperty);
    }

    /**
     * Convertor chosen by the name TENANT; it suffixes each non-null key with the current tenant
     * code.
     */
    @Bean
    public TenantKeyConvertor tenantKeyConvertor() {
        return new TenantKeyConvertor();
    }
}
