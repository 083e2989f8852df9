package com.branovik.base.groovy;

/**
 * Groovy脚本接口
 * @Package:com.branovik.base.groovy
 */
public interface IConditionScript {
}
