/*
 * Sorts service notifications into task messages and error messages.
 */
package com.branovik.base.enums.device;

/**
 * @description: 服务异常消息分类枚举
 */
public enum MessageType {
    TASK,

    ERROR
}
