/*
 * Builds a flat list of UrlVo entries, one for each URL pattern and HTTP method of every Spring
 * MVC handler mapping. It reads the handler map from the RequestMappingHandlerMapping bean. It
 * takes a description from the handler method's Operation annotation and a tag from the handler
 * bean's Tag annotation. It then copies these shared fields into a fresh UrlVo for each pattern,
 * and again for each method.
 */
package com.branovik.base.auth.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.auth.param.UrlVo;
import com.branovik.base.auth.service.UrlService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.condition.RequestMethodsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

public class BaseUrlServiceImpl implements UrlService {
    private static final Logger log = LoggerFactory.getLogger(BaseUrlServiceImpl.class);

    /**
     * Written into every UrlVo; the text after the colon applies only when spring.application.name
     * is unset.
     */
    @Value("${spring.application.name:'auth'}")
    private String applicationName;

    @Override
    public List<UrlVo> getAllRequestMapping() {
        List<UrlVo> list = new ArrayList<>();
        RequestMappingHandlerMapping mapping = SpringUtil.getBean(RequestMappingHandlerMapping.class);
        Map<RequestMappingInfo, HandlerMethod> handlerMethods = mapping.getHandlerMethods();
        BiConsumer<RequestMappingInfo, HandlerMethod> requestMappingInfoHandlerMethodBiConsumer = (requestMappingInfo, handlerMethod) -> {
            Set<String> patterns = requestMappingInfo.getPatternValues();
            String className = handlerMethod.getMethod().getDeclaringClass().getName();
            String methodName = handlerMethod.getMethod().getName();
            String desc = "";
            // A non-empty Operation description wins over its summary; without the annotation desc
            // stays empty.
            Operation annotation = handlerMethod.getMethod().getAnnotation(Operation.class);
            if (annotation != null) {
                String description = annotation.description();
                desc = annotation.summary();
                if (StrUtil.isNotEmpty(description)) {
                    desc = description;
                }
            }
            UrlVo urlVo = UrlVo.builder().build();
            urlVo.setApplicationName(this.applicationName);
            urlVo.setHandlerMethodStr(handlerMethod.toString());
            urlVo.setDesc(desc);
            // The handler's bean reference is turned into text and looked up as a bean name, so
            // the Tag is read from that bean's class; when the lookup gives null the tag is left
            // unset.
            Object bean = SpringUtil.getBean(String.valueOf(handlerMethod.getBean()));
            if (bean != null) {
                Tag tag = bean.getClass().getAnnotation(Tag.class);
                String tagStr = "";
                if (tag != null) {
                    tagStr = tag.name();
                    // The Tag name is preferred, and an empty name falls back to the Tag
                    // description.
                    if (StrUtil.isEmptyIfStr(tagStr)) {
                        tagStr = tag.description();
                    }
                }
                urlVo.setTag(tagStr);
            }
            RequestMethodsRequestCondition methodsCondition = requestMappingInfo.getMethodsCondition();
            // a mapping without methods answers every method
            Set<RequestMethod> methods = methodsCondition.getMethods().isEmpty() ? EnumSet.allOf(RequestMethod.class) : methodsCondition.getMethods();
            // Example: two patterns on a mapping limited to GET and POST give four entries, while
            // a mapping with no methods gives one entry per RequestMethod constant for each
            // pattern.
            for (String url : patterns) {
                UrlVo patternUrlVo = UrlVo.builder().build();
                // A new object per pattern carries the shared fields over, so each entry gets its
                // own url.
                BeanUtil.copyProperties(urlVo, patternUrlVo);
                patternUrlVo.setUrl(url);
                for (RequestMethod method : methods) {
                    UrlVo methodUrlVo = UrlVo.builder().build();
                    // Each method gets its own copy, so setting the request method here never
                    // changes entries already added to the list.
                    BeanUtil.copyProperties(patternUrlVo, methodUrlVo);
                    methodUrlVo.setRequestMethod(method.name());
                    list.add(methodUrlVo);

                }
            }
        };
        // Entries follow the map's iteration order; nothing is sorted or de-duplicated.
        handlerMethods.forEach(requestMappingInfoHandlerMethodBiConsumer);
        return list;
    }
}
