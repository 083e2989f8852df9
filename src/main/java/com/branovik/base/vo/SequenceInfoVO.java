/*
 * Serializable request body that sets the sequence number stored under a Redis key to a new value.
 */
package com.branovik.base.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "SequenceInfoVO", description = "流水号更新")
public class SequenceInfoVO implements Serializable {

    /**
     * Package-private fields, so other packages use Lombok's accessors.
     */
    @ApiModelProperty("rediskey")
    String redisKey;

    @ApiModelProperty("新的值")
    Long newValue;
}
