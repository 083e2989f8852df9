/*
 * MyBatis-Plus mappers for the WMS test tables, registered by the mapper scan in WmsTestSupport.
 */
package com.branovik.base.wms.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.wms.WmsItem;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface WmsDaos {

	interface ItemDao extends BaseMapper<WmsItem> {
		/**
		 * A self-join on id_, so each row's name appears once unless added conditions filter it.
		 */
		@Select("SELECT t.name_ FROM w002_wms_item t JOIN w002_wms_item s ON s.id_ = t.id_ ORDER BY t.name_")
		List<String> joinedNames();
	}

	interface ProjectDao extends BaseMapper<WmsItem.ProjectRow> {
	}
}
