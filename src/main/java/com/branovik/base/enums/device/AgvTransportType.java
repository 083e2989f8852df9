/*
 * Names how an AGV load is carried, by freight elevator, by lift or not at all, registered under
 * AGV_TRANSPORT_TYPE. Each code equals its constant name, so valueOf(code) resolves the entry.
 */
package com.branovik.base.enums.device;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

@DictType(type = "AGV_TRANSPORT_TYPE",name = "AGV搬运方式")
public enum AgvTransportType implements IDict<String> {
	freightElevatorHandling("freightElevatorHandling","货梯搬运"),
	elevatorHandling("elevatorHandling","提升机搬运"),
	none("none","无");

    private final String code;
    private final String name;

    AgvTransportType(String code, String name) {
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
