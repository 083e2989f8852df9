/*
 * Names the business reason behind a WCS task, such as inbound with or without an order,
 * empty-container moves, leftover return, stocktake, transfers, floor exchange, special container
 * call-out and return, and location exception updates, registered under WcsTaskBizType. Each code
 * equals its constant name, so valueOf(code) returns the matching entry.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * @description wcs 任务业务类型
 */
@DictType(type = "WcsTaskBizType",name = "WCS任务业务类型")
public enum WcsTaskBizTypeEnum implements IDict<String> {
	
	ORDER_IN("ORDER_IN","入库单入库"),
	NOT_ORDER_IN("NOT_ORDER_IN","无单入库"),
	CONTAINER_IN("CONTAINER_IN","空容器入库"),
	ORDER_OUT("ORDER_OUT","出库单出库"),
	CONTAINER_OUT("CONTAINER_OUT","空容器出库"),
	CLOUT_IN("CLOUT_IN","余料回库"),
	ORDER_MOVE("ORDER_MOVE","立库内移库"),
	MOVE_IN("MOVE_IN","移库入库"),
	MOVE_OUT("MOVE_OUT","移库出库"),
	EXCHANGE_FLOOR("EXCHANGE_FLOOR","交换楼层"),
	ADMIN_OUT("ADMIN_OUT","容器特殊叫出"),
	ADMIN_IN("ADMIN_IN","容器特殊回库"),
	STOCKTAKE_IN("STOCKTAKE_IN","盘点回库"),
	STOCKTAKE_OUT("STOCKTAKE_OUT","盘点出库"),
	MOVE_POSITION("MOVE_POSITION","堆垛机移位"),
	LOCATION_EXP("LOCATION_EXP","库位异常更新");
	
	WcsTaskBizTypeEnum(String code,String name){
		this.code = code;
		this.name = name;
	}
	
	private String code;
	private String name;
	
	@Override
	public String getCode() {
		return code;
	}
	
	@Override
	public String getName() {
		return name;
	}
}
