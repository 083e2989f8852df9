/*
 * Sorts WCS exception log entries into inbound error, device error, device status and outbound
 * error, each with a lowercase snake_case code and a display name under WcsExpLogType, read
 * through getCode and getName.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

/**
 * 异常归类枚数
 *
 */
@DictType(type = "WcsExpLogType",name = "WCS异常类型")
public enum WcsExpLogTypeEnum implements IDict<String>{
	
			
	ENTRANCE_ERROR("entrance_error","入库异常"),
	
	
	DEVICE_ERROR("device_error","设备异常"),
	
	DEVICE_STATUS("device_status","设备状态"),
	
	OUT_ERROR("out_error","出库异常");
	
	WcsExpLogTypeEnum(String code,String name){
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
