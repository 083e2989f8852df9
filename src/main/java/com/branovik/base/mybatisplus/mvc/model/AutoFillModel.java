/*
 * Abstract base entity that adds audit columns for who created and last updated a row, from which
 * organization, and when. The creation columns are marked for MyBatis-Plus automatic fill on
 * insert only, and the update columns on both insert and update. Every mapped audit column uses a
 * NOT_NULL update strategy, so a null field is left out of UPDATE statements. Subclasses pass
 * their own type as T, which is then handed on to BaseModel.
 */
package com.branovik.base.mybatisplus.mvc.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.media.Schema.AccessMode;

import java.time.LocalDateTime;

/**
 * 自动填充字段Model
 *
 */
public abstract class AutoFillModel<T extends AutoFillModel<?>> extends BaseModel<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled only on insert; because of the NOT_NULL update strategy, an update entity whose
	 * createdBy is null leaves the stored value untouched. Jackson ignores it, so it never appears
	 * in JSON.
	 */
	@JsonIgnore
	@Schema(description = "创建人用户ID", hidden = true, accessMode = AccessMode.READ_ONLY)
	@TableField(value = "created_by_", fill = FieldFill.INSERT, updateStrategy = FieldStrategy.NOT_NULL, select = true)
	private String createdBy;

	/**
	 * Not a table column (exist = false), so MyBatis-Plus never reads or writes it; something
	 * outside this class must set it. Unlike createdBy, it is not ignored by Jackson and is sent
	 * in JSON.
	 */
	@Schema(description = "创建人用户名称", accessMode = AccessMode.READ_ONLY)
	@TableField(exist = false)
	private String createdName;

	@JsonIgnore
	@Schema(description = "创建人组织ID", hidden = true, accessMode = AccessMode.READ_ONLY)
	@TableField(value = "created_by_org_id_", fill = FieldFill.INSERT, updateStrategy = FieldStrategy.NOT_NULL, select = true)
	private String createdByOrgId;

	/**
	 * Has no JsonIgnore, so it is serialized even though the schema hides it.
	 */
	@Schema(description = "创建时间", hidden = true, accessMode = AccessMode.READ_ONLY)
	@TableField(value = "created_time_", fill = FieldFill.INSERT, updateStrategy = FieldStrategy.NOT_NULL, select = true)
	private LocalDateTime createdTime;

	/**
	 * Marked for fill on both insert and update.
	 */
	@JsonIgnore
	@Schema(description = "更新人用户Id", hidden = true, accessMode = AccessMode.READ_ONLY)
	@TableField(value = "updated_by_", fill = FieldFill.INSERT_UPDATE, updateStrategy = FieldStrategy.NOT_NULL, select = true)
	private String updatedBy;

	@JsonIgnore
	@Schema(description = "更新人组织Id", hidden = true, accessMode = AccessMode.READ_ONLY)
	@TableField(value = "updated_by_org_id_", fill = FieldFill.INSERT_UPDATE, updateStrategy = FieldStrategy.NOT_NULL, select = true)
	private String updatedByOrgId;

	@JsonIgnore
	@Schema(description = "更新时间", hidden = true, accessMode = AccessMode.READ_ONLY)
	@TableField(value = "updated_time_", fill = FieldFill.INSERT_UPDATE, updateStrategy = FieldStrategy.NOT_NULL, select = true)
	private LocalDateTime updatedTime;

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedByOrgId() {
		return createdByOrgId;
	}

	public void setCreatedByOrgId(String createdByOrgId) {
		this.createdByOrgId = createdByOrgId;
	}

	public LocalDateTime getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(LocalDateTime createdTime) {
		this.createdTime = createdTime;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getUpdatedByOrgId() {
		return updatedByOrgId;
	}

	public void setUpdatedByOrgId(String updatedByOrgId) {
		this.updatedByOrgId = updatedByOrgId;
	}

	public LocalDateTime getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(LocalDateTime updatedTime) {
		this.updatedTime = updatedTime;
	}

	public String getCreatedName() {
		return createdName;
	}

	public void setCreatedName(String createdName) {
		this.createdName = createdName;
	}

	/**
	 * Prints only the six mapped audit fields; createdName and any BaseModel fields are not
	 * included.
	 */
	@Override
	public String toString() {
		return "AutoFillModel{" +
				"createdBy='" + createdBy + '\'' +
				", createdByOrgId='" + createdByOrgId + '\'' +
				", createdTime=" + createdTime +
				", updatedBy='" + updatedBy + '\'' +
				", updatedByOrgId='" + updatedByOrgId + '\'' +
				", updatedTime=" + updatedTime +
				'}';
	}
}
