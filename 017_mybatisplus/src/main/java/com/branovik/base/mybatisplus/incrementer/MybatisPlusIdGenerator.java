package com.branovik.base.mybatisplus.incrementer;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.incrementer.IdentifierGenerator;
import com.branovik.base.core.common.id.IdGenerator;

/**
 * @description mybatisplus 自定义id生成规则
 **/
public class MybatisPlusIdGenerator implements IdentifierGenerator {

    private final IdGenerator idGenerator;

    public MybatisPlusIdGenerator(IdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    @Override
    public Long nextId(Object entity) {
        // Ids come from Hutool's shared Snowflake generator. The entity is not consulted.
        return IdUtil.getSnowflakeNextId();
    }

    @Override
    public String nextUUID(Object entity) {
        // Produces 32 hex characters without hyphens.
        return IdUtil.fastSimpleUUID();
    }
}
