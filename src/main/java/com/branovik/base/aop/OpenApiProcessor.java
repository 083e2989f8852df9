/*
 * Collects externally exposed endpoints while Spring builds beans. After each bean is initialized,
 * a class that carries @OpenApi with open true is unwrapped to its user class. If that class has
 * @RequestMapping, each public method that carries both @RequestMapping and an open @OpenApi
 * becomes a URIEntity. These entities go into the static uriEntitySet, which accumulates across
 * all beans, and beans are returned unchanged.
 */
package com.branovik.base.aop;

import com.branovik.base.annotation.OpenApi;
import com.branovik.base.entity.URIEntity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 解析带@OpenApi注解且有RequestMapping注解的bean，收集对外接口
 */
@Configuration
public class OpenApiProcessor implements BeanPostProcessor {
    // 所有带@OpenApi生成的接口列表
    public static Set<URIEntity> uriEntitySet = new CopyOnWriteArraySet<>();

    /**
     * Prefix that replaces the ${openApi.prefix} placeholder in class paths; it is openApi when
     * the property is unset.
     */
    @Value("${openApi.prefix:openApi}")
    private String PREFIX;

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        OpenApi classAnnotation = AnnotationUtils.findAnnotation(bean.getClass(), OpenApi.class);
        if (classAnnotation == null || !classAnnotation.open()) {
            return bean;
        }
        // 获取类的真实的类型(指定类的类型)
        Class<?> clazz = bean.getClass();
        // Proxy subclasses are unwrapped so that RequestMapping and the method annotations are
        // read from the declared class.
        Class<?> originClazz = ClassUtils.getUserClass(clazz);
        // 判断类是否有RequestMapping有注解
        if (originClazz.isAnnotationPresent(RequestMapping.class)) {
            // 拼接类URI
            RequestMapping requestMapping = originClazz.getAnnotation(RequestMapping.class);
            OpenApi classOpenApi = AnnotationUtils.findAnnotation(originClazz, OpenApi.class);
            // 获取所有的方法
            Method[] methods = originClazz.getMethods();
            Arrays.stream(methods).forEach(method -> {
                // isAnnotationPresent sees only annotations placed directly on the method, so a
                // method mapped only through a composed annotation such as @GetMapping is not
                // collected.
                if (method.isAnnotationPresent(RequestMapping.class) && method.isAnnotationPresent(OpenApi.class)) {
                    OpenApi methodOpenApi = method.getAnnotation(OpenApi.class);
                    if (!methodOpenApi.open()) {
                        return;
                    }
                    URIEntity uriEntity = new URIEntity();
                    // 基于注解解析中对路径的url进行替换
                    uriEntity.setClassURI(requestMapping.value()[0].replace("${openApi.prefix}", PREFIX).replace("//", "/"));
                    uriEntity.setFunction(classOpenApi.function());
                    RequestMapping annotation = method.getAnnotation(RequestMapping.class);
                    uriEntity.setDescription(methodOpenApi.description());
                    // The method path is stored as written, without placeholder replacement.
                    uriEntity.setMethodURI(annotation.value()[0]);
                    uriEntity.setModuleName(classOpenApi.moduleName());
                    uriEntity.setClassName(originClazz.getSimpleName());
                    uriEntitySet.add(uriEntity);
                }
            });
        }
        return bean;
    }
}
