/*
 * Mapper for MpItem; every method it has comes from BaseMapper.
 */
package com.branovik.base.mybatisplus.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.mybatisplus.MpItem;

public interface MpItemDao extends BaseMapper<MpItem> {
}
