/*
 * Supplies MyBatis-Plus with ids: numeric ids come from Hutool's snowflake generator, and string
 * ids come from the injected IdGenerator.
 */
package com.branovik.base.mybatisplus.incrementer;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.core.incrementer.IdentifierGenerator;
import com.branovik.base.core.common.id.IdGenerator;

/** Id生成器 */
public class MybatisPlusIdGenerator implements IdentifierGenerator {

    private final IdGenerator idGenerator;

    public MybatisPlusIdGenerator(IdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    @Override
    public Long nextId(Object entity) {
        // Neither the entity nor the injected IdGenerator is consulted for numeric ids.
        return IdUtil.getSnowflakeNextId();
    }

    @Override
    public String nextUUID(Object entity) {
        return idGenerator.getNextId();
    }
}
