/*
 * Shared constants for dynamic entities: annotation attribute names, package names and validation
 * message templates. Each message's {} placeholders are filled left to right. For example, RANGE
 * with a field, 1 and 10 reads as that field followed by the range 1 to 10.
 */
package com.branovik.base.mybatisplus.dynamicentity.constants;

/**
 * @description: 动态模型变量
 */
public interface DynamicEntityConsts {

    /**
     * 注解属性名
     */
    interface AnnotationAttrName {
        String NAME = "name";

        String TYPE = "type";

        String VALUE = "value";

        String MESSAGE = "message";
    }

    /**
     * 基础包
     */
    interface BasePackage {
        /**
         * Entity-包
         */
        String ENTITY = "com.branovik.base.mybatis.dynamicentity.model";
        /**
         * Service, mapper and controller packages sit beside the entity package under the same
         * dynamicentity root.
         */
        String SERVICE = "com.branovik.base.mybatis.dynamicentity.service";
        String MAPPER = "com.branovik.base.mybatis.dynamicentity.mapper";
        String CONTROLLER = "com.branovik.base.mybatis.dynamicentity.controller";
    }

    interface Message {
        /**
         * 非空校验字段
         */
        String NOT_NULL = "{} 为必填项";
        /**
         * 长度校验字段
         */
        String LENGTH = "{} 超出字符长度";
        /**
         * 最小值
         */
        String MIN = "{} 最小值为 {}";
        /**
         * 最大值
         */
        String MAX = "{} 最大值为 {}";
        /**
         * 范围值校验
         */
        String RANGE = "{} 取值范围为 {} 至 {}";
        /**
         * 匹配校验
         */
        String PATTERN = "{} 规则校验失败";
    }

    /**
     * Serial version UID shared by the dynamic entities.
     */
    long SERIAL_VERSION_UID = 1L;

}
