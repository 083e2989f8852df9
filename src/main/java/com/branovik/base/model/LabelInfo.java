/*
 * Label data: the inherited barcode fields plus goods state, goods name, owner name and unit.
 */
package com.branovik.base.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("标签数据")
@Data
public class LabelInfo extends BarcodeInfo {

    @ApiModelProperty("货物状态")
    private String goodsState;
    @ApiModelProperty("货物名称")
    private String goodsName;
    @ApiModelProperty("货主名称")
    private String ownerName;
    @ApiModelProperty("单位")
    private String unit;

}
