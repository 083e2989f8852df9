/*
 * Location types keyed by string state codes, with a lookup from a code to its constant and a
 * helper that goes straight from a code to its label. getCode and getState return the same field.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "location_type", name = "库位类型")
public enum LocationTypeDict implements IDict<String> {
	
	VIRTUAL("0", "虚拟货位"),
	GROUND("1", "地面平仓"),
	JOB("7", "作业点位");

	private String state;
	private String description;

	LocationTypeDict(String state, String description){
		this.state = state;
		this.description = description;
	}
	
	public static LocationTypeDict fromState(String state) {
		for(LocationTypeDict locationTypeDict : LocationTypeDict.values()) {
			if(locationTypeDict.getState().equals(state)) {
				return locationTypeDict;
			}
		}
		return null;
	}
	
	/**
	 * Delegates to fromState, where the only defined codes are "0", "1" and "7". So
	 * getDescByState("7") yields the JOB label, while "2" or null yields null instead of throwing.
	 */
	public static String getDescByState(String state) {
		LocationTypeDict locationTypeDict = fromState(state);
		if (locationTypeDict != null) {
			return locationTypeDict.getDescription();
		}
		return null;
	}

	@Override
	public String getCode() {
		return state;
	}
	
	@Override
	public String getName() {
		return description;
	}
	
	public String getState() {
		return state;
	}

	public String getDescription() {
		return description;
	}

}
