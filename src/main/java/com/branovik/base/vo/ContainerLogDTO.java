/*
 * Serializable carrier for a container's logged state, with every field a plain string so status
 * values pass through unchecked.
 */
package com.branovik.base.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates accessors, equals, hashCode and toString over all fields.
 */
@Data
public class ContainerLogDTO implements Serializable {
    /**
     * 容器编号
     */
    @ApiModelProperty("容器编号")
    private String code;

    /**
     * 库位id
     */
    @ApiModelProperty("库位id")
    private String cargoLocationId;

    /**
     * 使用状态
     */
    @ApiModelProperty("使用状态")
    private String usageStatus;

    /**
     * 载货状态
     */
    @ApiModelProperty("载货状态")
    private String loadStatus;


    /**
     * wms任务号
     */
    @ApiModelProperty("WMS任务号")
    private String wmsTaskCode;


}
