/*
 * Lists the kinds of extension jar, each paired with an integer code and a description; getByCode
 * maps a code back to its constant.
 */
package com.branovik.base.enums;

/**
 * 扩展jar类型：脚本扩展、用户数据同步和其他
 *
 */
public enum ExtendJarType {
	SCRIPT(0,"script脚本扩展"),
	USER_SYNC(1,"用户数据同步"),
	OTHERS(2,"其他");

	private Integer code;
	private String desc;

	ExtendJarType(Integer code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	/**
	 * Codes other than 0, 1 and 2 fall back to OTHERS, so 7 returns OTHERS; a null code throws
	 * NullPointerException when the switch unboxes it.
	 */
	public static ExtendJarType getByCode(Integer code) {
		ExtendJarType extendJarType = OTHERS;
		switch (code) {
		case 0:
			extendJarType = SCRIPT;
			break;
		case 1:
			extendJarType = USER_SYNC;
			break;
		case 2:
			extendJarType = OTHERS;
			break;
		default:
			break;
		}
		return extendJarType;
	};

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
