/*
 * Holds one approval task record as it passes between services: the task, process instance and
 * source system identifiers, the starter and the approver, display and routing fields, and status
 * flags. The class has no behavior beyond paired getters and setters, so every value is whatever
 * the caller last set or the field default. Three string flags start as "0", and everything else
 * starts null, including the Boolean done marker. It extends AutoFillModel typed with its own
 * class, so inherited members come from that parent.
 */
package com.branovik.base.feign.dto;

import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

public class MyApplyTaskDto extends AutoFillModel<MyApplyTaskDto> {
    /**
     * The key is a plain String, so it passes through in whatever format it has; nothing here
     * generates or checks it.
     */
    @ApiModelProperty(value = "主键")
    private String id;

    /**
     * The version is nullable and is never incremented by this bean; it holds only what the caller
     * copies in.
     */
    @ApiModelProperty(value = "乐观锁")
    private Integer version;

    @ApiModelProperty(value = "系统编码")
    private String systemCode;

    @ApiModelProperty(value = "系统名称")
    private String systemName;

    @ApiModelProperty(value = "任务ID")
    private String taskId;

    @ApiModelProperty(value = "流程实例ID")
    private String instanceId;

    @ApiModelProperty(value = "待办任务标题")
    private String title;

    /**
     * LocalDateTime carries no zone or offset, so the sender and the receiver must agree on which
     * time zone the arrival time is written in.
     */
    @ApiModelProperty(value = "任务到达时间")
    private LocalDateTime taskArriveDate;

    /**
     * The starter is described by four fields (id, name, staff number, account) that are set
     * independently; nothing here keeps them consistent with each other.
     */
    @ApiModelProperty(value = "任务发起人员工id")
    private String taskStartId;
    
    @ApiModelProperty(value = "任务发起人姓名")
    private String taskStartName;
    
    @ApiModelProperty(value = "任务发起人员工编号")
    private String taskStartNum;
    
    @ApiModelProperty(value = "任务发起人账号")
    private String taskStartAccount;

    /**
     * The approver uses the same four-field layout as the starter, and it has the same lack of
     * cross-checking.
     */
    @ApiModelProperty(value = "任务审批人员工id")
    private String taskApproveId;

    @ApiModelProperty(value = "任务审批人姓名")
    private String taskApproveName;
    
    @ApiModelProperty(value = "任务审批人员工编号")
    private String taskApproveNum;
    
    @ApiModelProperty(value = "任务审批人账号")
    private String taskApproveAccount;

    /**
     * This defaults to the string "0" rather than null, so a task built without calling the setter
     * still reports a value; the setter accepts any string, including null.
     */
    @ApiModelProperty(value = "待办任务是否超时预警")
    private String overtimeAlert = "0";

    @ApiModelProperty(value = "待办任务类型")
    private String todoType;

    /**
     * The mobile and PC addresses are stored separately, and neither falls back to the other when
     * one is unset.
     */
    @ApiModelProperty(value = "移动端待办任务审批地址")
    private String mobileTaskUrl;

    @ApiModelProperty(value = "PC端待办任务审批地址")
    private String pcTaskUrl;

    @ApiModelProperty(value = "发起人所属组织名称")
    private String orgName;
    
    @ApiModelProperty(value = "发起人所属组织名称全路径")
    private String orgFullName;

    /**
     * This class does not apply the fallback to the starter's main position itself; an unset value
     * simply stays null here.
     */
    @ApiModelProperty(value = "岗位编码，不传时默认为发起人的主岗")
    private String positionCode;

    @ApiModelProperty(value = "岗位组编码，不传时默认为发起人的主岗位组")
    private String postGroupCode;

    /**
     * 是否已删除 0：未删除 1：已删除
     */
    @ApiModelProperty(name = "isDele",notes ="是否已删除 0：未删除 1：已删除" )
    protected String isDele="0";

    @ApiModelProperty(value = "数据来源")
    private String from;

    @ApiModelProperty(value = "紧急程度")
    private String urgency;

    @ApiModelProperty(value = "任务类型id")
    private String businessTypeId;

    @ApiModelProperty(value = "任务类型名称")
    private String businessType;

    /**
     * 是否忽略低效 0：不忽略 1：忽略
     */
    @ApiModelProperty(name = "ignoreLow",notes ="是否忽略低效 0：不忽略 1：忽略" )
    protected String ignoreLow="0";

    /**
     * The state is free text; no set of allowed values is enforced.
     */
    @ApiModelProperty(value = "流程状态")
    private String state;

    /**
     * The id is kept only as an opaque string; this bean makes no remote call with it.
     */
    @ApiModelProperty(value = "钉钉任务ID 根据这个id删除待办或转已办")
    private String dingtalkId;

    /**
     * This is a Boolean wrapper rather than a primitive, so it has three states: null when never
     * set, true, or false.
     */
    @ApiModelProperty(value = "是否是已办  true已办")
    private Boolean done;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LocalDateTime getTaskArriveDate() {
        return taskArriveDate;
    }

    public void setTaskArriveDate(LocalDateTime taskArriveDate) {
        this.taskArriveDate = taskArriveDate;
    }

    public String getTaskStartId() {
		return taskStartId;
	}

	public void setTaskStartId(String taskStartId) {
		this.taskStartId = taskStartId;
	}

	public String getTaskStartName() {
        return taskStartName;
    }

    public void setTaskStartName(String taskStartName) {
        this.taskStartName = taskStartName;
    }

    public String getTaskStartNum() {
		return taskStartNum;
	}

	public void setTaskStartNum(String taskStartNum) {
		this.taskStartNum = taskStartNum;
	}

	public String getTaskStartAccount() {
		return taskStartAccount;
	}

	public void setTaskStartAccount(String taskStartAccount) {
		this.taskStartAccount = taskStartAccount;
	}

	public String getTaskApproveId() {
        return taskApproveId;
    }

    public void setTaskApproveId(String taskApproveId) {
        this.taskApproveId = taskApproveId;
    }

    public String getTaskApproveName() {
        return taskApproveName;
    }

    public void setTaskApproveName(String taskApproveName) {
        this.taskApproveName = taskApproveName;
    }

    public String getTaskApproveNum() {
		return taskApproveNum;
	}

	public void setTaskApproveNum(String taskApproveNum) {
		this.taskApproveNum = taskApproveNum;
	}

	public String getTaskApproveAccount() {
		return taskApproveAccount;
	}

	public void setTaskApproveAccount(String taskApproveAccount) {
		this.taskApproveAccount = taskApproveAccount;
	}

	public String getOvertimeAlert() {
        return overtimeAlert;
    }

    public void setOvertimeAlert(String overtimeAlert) {
        this.overtimeAlert = overtimeAlert;
    }

    public String getTodoType() {
        return todoType;
    }

    public void setTodoType(String todoType) {
        this.todoType = todoType;
    }

    public String getMobileTaskUrl() {
        return mobileTaskUrl;
    }

    public void setMobileTaskUrl(String mobileTaskUrl) {
        this.mobileTaskUrl = mobileTaskUrl;
    }

    public String getPcTaskUrl() {
        return pcTaskUrl;
    }

    public void setPcTaskUrl(String pcTaskUrl) {
        this.pcTaskUrl = pcTaskUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getPostGroupCode() {
        return postGroupCode;
    }

    public void setPostGroupCode(String postGroupCode) {
        this.postGroupCode = postGroupCode;
    }

    /**
     * isDele and ignoreLow are protected rather than private and both default to "0"; the getter
     * returns that default until the setter replaces it, and the setter does not check the value
     * against 0 or 1.
     */
    public String getIsDele() {
        return isDele;
    }

    public void setIsDele(String isDele) {
        this.isDele = isDele;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUrgency() {
        return urgency;
    }

    public void setUrgency(String urgency) {
        this.urgency = urgency;
    }

    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getIgnoreLow() {
        return ignoreLow;
    }

    public void setIgnoreLow(String ignoreLow) {
        this.ignoreLow = ignoreLow;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDingtalkId() {
        return dingtalkId;
    }

    public void setDingtalkId(String dingtalkId) {
        this.dingtalkId = dingtalkId;
    }

    /**
     * This can return null, so callers that unbox the result into a boolean must handle the unset
     * case first.
     */
    public Boolean getDone() {
        return done;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }
}
