/*
 * Lists the requests an AGV can raise: take or put a container, open or close a door, or a default
 * action. Each entry's code equals its constant name and is exposed with its display name through
 * IDict; unlike the sibling enums it carries no DictType annotation.
 */
package com.branovik.base.enums.device;

import com.branovik.base.constants.IDict;

/**
 * agv动作类型
 *
 */
public enum AgvActionType implements IDict<String> {
	 takeContainer("takeContainer","请求取容器"),
	 putContainer("putContainer","请求放容器"),
	 openDoor("openDoor","请求开门"),
	 closeDoor("closeDoor","请求关门"),
	 defaultAction("defaultAction","默认操作");

    private final String code;
    private final String name;

    AgvActionType(String code,String name){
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
