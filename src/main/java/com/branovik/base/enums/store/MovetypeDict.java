/*
 * Four move types, one for each pairing of flat and stack as source and target, coded "1" to "4".
 * They are exposed only through the IDict code and name accessors, with no reverse lookup.
 */
package com.branovik.base.enums.store;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "move_type", name = "移动类型")
public enum MovetypeDict implements IDict<String> {
	flatToFlat("1", "平库移平库"),
	flatToStack("2", "平库移立库"),
	stackToStack("3", "立库移立库"),
	stackToFlat("4", "立库移平库");

	private final String code;
	private final String name;

	MovetypeDict(String code, String name) {
		this.code = code;
		this.name = name;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getName() {
		return name;
	}
}
