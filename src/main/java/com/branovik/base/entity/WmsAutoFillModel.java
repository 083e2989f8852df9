/*
 * Adds owner, project and warehouse id columns to an auto-filled MyBatis-Plus entity base, so that
 * subclasses inherit them along with the fields of AutoFillModelExtend.
 */
package com.branovik.base.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;

import io.swagger.annotations.ApiModelProperty;

public abstract class WmsAutoFillModel<T extends WmsAutoFillModel<?>>  extends AutoFillModelExtend<T> {

    /**
     * The insert fill handler supplies this value on INSERT. On UPDATE, the NOT_NULL strategy
     * leaves the column unchanged while the field is null.
     */
    @ApiModelProperty("货主id")
    @TableField(value = "OWNER_ID_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT,select = true)
    private String ownerId;

    /**
     * The insert fill handler supplies this value on INSERT. On UPDATE, a null field leaves the
     * column unchanged.
     */
    @ApiModelProperty("项目id")
    @TableField(value = "PROJECT_ID_", updateStrategy = FieldStrategy.NOT_NULL, fill = FieldFill.INSERT, select = true)
    private String projectId;

    /**
     * insertStrategy NEVER keeps this column out of every INSERT, so any value set before saving
     * is dropped. It is written only by a later UPDATE with a non-null value.
     */
    @ApiModelProperty("仓库id")
    @TableField(value = "WHCENTER_ID_", updateStrategy = FieldStrategy.NOT_NULL, insertStrategy = FieldStrategy.NEVER, select = true)
    private String whcenterId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getWhcenterId() {
        return whcenterId;
    }

    public void setWhcenterId(String whcenterId) {
        this.whcenterId = whcenterId;
    }
}
