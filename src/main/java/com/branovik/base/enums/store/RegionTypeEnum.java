/*
 * Storage area kinds keyed by Integer codes 1 to 6, implementing IDict with Integer. It adds a
 * lookup from code to constant and a helper from code to label.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "area_attr", name = "库区属性")
public enum RegionTypeEnum implements IDict<Integer> {
	FLAT(1, "平库区"),
	STAND(2, "立库区"),
	AGV_STAND_(3, "立库出入口区"),
	MULTI(4, "多穿库区"),
	AGV_FLAT(5, "AGV平库区"),
	LIFT(6,"提升机区");
	
	private final Integer type;
	private final String description;

	RegionTypeEnum(Integer type, String description){
		this.type = type;
		this.description = description;
	}
	
	/**
	 * Compares with Integer.equals, so matching is by numeric value rather than by reference.
	 * fromType(3) returns AGV_STAND_, while 0, 7 or null return null.
	 */
	public static RegionTypeEnum fromType(Integer type) {
		for(RegionTypeEnum regionTypeEnum : RegionTypeEnum.values()) {
			if(regionTypeEnum.getType().equals(type)) {
				return regionTypeEnum;
			}
		}
		return null;
	}
	
	/**
	 * Takes the same Integer code as fromType: getDescByState(6) gives the LIFT label, and an
	 * unknown code gives null.
	 */
	public static String getDescByState(Integer type) {
		RegionTypeEnum regionTypeEnum = fromType(type);
		if (regionTypeEnum != null) {
			return regionTypeEnum.getDescription();
		}
		return null;
	}

	@Override
	public Integer getCode() {
		return type;
	}

	@Override
	public String getName() {
		return description;
	}

	public Integer getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}
}
