/*
 * Registers two Jackson mixins on each ObjectMapper bean that Spring initializes. Those mappers
 * then serialize and read AuthSimpleGrantedAuthority and UsernamePasswordAuthenticationToken as
 * the mixin classes describe.
 */
package com.branovik.base.auth.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.branovik.base.auth.jackson2.AuthSimpleGrantedAuthorityMixin;
import com.branovik.base.auth.jackson2.UsernamePasswordAuthenticationTokenMixin;
import com.branovik.base.auth.model.userdetails.AuthSimpleGrantedAuthority;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

/**
 * 为 ObjectMapper 注册认证相关的 Jackson MixIn
 */
public class JasksonObjectMapperBeanPostProcessor implements BeanPostProcessor {

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {

        // Other beans pass through untouched, and mappers built outside the container get no
        // mixins.
        if(bean instanceof ObjectMapper){
            ObjectMapper objectMapper = (ObjectMapper)bean;
            objectMapper.addMixIn(AuthSimpleGrantedAuthority.class, AuthSimpleGrantedAuthorityMixin.class);
            objectMapper.addMixIn(UsernamePasswordAuthenticationToken.class, UsernamePasswordAuthenticationTokenMixin.class);
        }
        // The same instance is returned, so the mixins apply to the mapper that other beans
        // receive.
        return bean;
    }

}
