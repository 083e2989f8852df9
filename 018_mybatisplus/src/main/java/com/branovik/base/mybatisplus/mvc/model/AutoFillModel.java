package com.branovik.base.mybatisplus.mvc.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

/**
 * 拥有自动填充字段字段的模型类(会自动过滤下列掩码属性序列化和反序列化)
 *
 */
public abstract class AutoFillModel<T extends AutoFillModel<?>> extends BaseModel<T>
{

    private static final long serialVersionUID = 1L;

//   公用的字段。
    //------------------------自动填充字段start------------------------

    /**
     * 创建者
     */
    @JsonIgnore
    @Schema(description = "创建人用户ID",hidden =true, accessMode = Schema.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL,value = "created_by_",fill = FieldFill.INSERT,select = true)
    private String createdBy;

    /**
     * 创建人组织id
     */
    @JsonIgnore
    @Schema(description = "创建人组织ID",hidden =true,accessMode = Schema.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL,value = "created_by_org_id_",fill = FieldFill.INSERT,select = true)
    private String createdByOrgId;

    /**
     * 创建时间
     */
    @Schema(description = "创建时间",hidden =true, accessMode = Schema.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL,value = "created_time_",fill = FieldFill.INSERT,select = true)
    private LocalDateTime createdTime;

    /**
     * 更新人id
     */
    @JsonIgnore
    @Schema(description = "更新人用户Id",hidden =true, accessMode = Schema.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL,value = "updated_by_",fill = FieldFill.INSERT_UPDATE,select = true)
    private String updatedBy;

    /**
     * 更新人组织id
     */
    @JsonIgnore
    @Schema(description = "更新人组织Id",hidden =true, accessMode = Schema.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL,value = "updated_by_org_id_",fill = FieldFill.INSERT_UPDATE,select = true)
    private String updatedByOrgId;

    /**
     * 更新时间
     */
    @JsonIgnore
    @Schema(description = "更新时间",hidden =true, accessMode = Schema.AccessMode.READ_ONLY)
    @TableField(updateStrategy = FieldStrategy.NOT_NULL,value = "updated_time_",fill = FieldFill.INSERT_UPDATE,select = true)
    private LocalDateTime updatedTime;

    /**
     * Created fields are filled only on insert and updated fields on insert and update. With
     * updateStrategy NOT_NULL, setting a field to null leaves its column unchanged on update
     * rather than clearing it. All of these fields except createdTime are hidden from JSON in both
     * directions, so createdTime is the only one a client sees.
     */
    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByOrgId() {
        return this.createdByOrgId;
    }

    public void setCreatedByOrgId(String createdByOrgId) {
        this.createdByOrgId = createdByOrgId;
    }

    public LocalDateTime getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedBy() {
        return this.updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedByOrgId() {
        return this.updatedByOrgId;
    }

    public void setUpdatedByOrgId(String updatedByOrgId) {
        this.updatedByOrgId = updatedByOrgId;
    }

    public LocalDateTime getUpdatedTime() {
        return this.updatedTime;
    }

    public void setUpdatedTime(LocalDateTime updatedTime) {
        this.updatedTime = updatedTime;
    }

    //================================自动填充字段end=================================

    @Override
    public String toString() {
        // Prints only the audit fields declared here, not the state inherited from BaseModel.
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
