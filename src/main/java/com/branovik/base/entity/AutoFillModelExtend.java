/*
 * Abstract entity base that adds creator-name and updater-name columns to the auto-filled fields
 * inherited from AutoFillModel, passing its self-referencing type parameter on to that base. Both
 * columns are filled by MyBatis-Plus rather than set by callers, and Swagger hides them as
 * read-only.
 */
package com.branovik.base.entity;

import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;

import io.swagger.annotations.ApiModelProperty;

/**
 * 自动填充创建人名称和更新人名称
 *
 */
public abstract class AutoFillModelExtend<T extends AutoFillModelExtend<?>> extends AutoFillModel<T> {

    /**
     * Filled on insert only; select = false keeps the column out of default queries, so loaded
     * entities hold null here unless a query selects it explicitly.
     */
    @ApiModelProperty(value = "创建人名称", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy= FieldStrategy.NOT_NULL,value = "creator_name_", fill = FieldFill.INSERT, select = false)
    private String creatorName;

    /**
     * Filled on update only; with the NOT_NULL update strategy, a null value leaves the stored
     * name unchanged.
     */
    @ApiModelProperty(value = "更新人名称", hidden = true, accessMode = ApiModelProperty.AccessMode.READ_ONLY)
    @TableField(updateStrategy= FieldStrategy.NOT_NULL,value = "updater_name_", fill = FieldFill.UPDATE, select = false)
    private String updaterName;

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getUpdaterName() {
		return updaterName;
	}

	public void setUpdaterName(String updaterName) {
		this.updaterName = updaterName;
	};

}
