package com.branovik.base.core.common.id;

import cn.hutool.core.util.IdUtil;

/**
 * Ids from Hutool's shared snowflake, as decimal strings.
 */
public class SnowflakeIdGenerator implements IdGenerator {

	@Override
	public String getNextId() {
		return IdUtil.getSnowflakeNextIdStr();
	}
}
