/*
 * Serializable result of a push call: a serial id, a success flag stored as 1 or 0, a message and
 * a processing time stamped when the object is built; the setters can overwrite any of these
 * afterwards.
 */
package com.branovik.base.model;

import com.branovik.base.util.time.TimeUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 
 * <pre> 
* 描述：推送返回结果实体
 * </pre>
 */
@ApiModel("推送数据返回结果")
public class PushResult implements Serializable {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(name = "id", notes = "流水号") // 接口返回模型注解
	String id= "";
	@ApiModelProperty(name = "isSuccess", notes = "状态 1：操作成功  0：操作失败") // 接口返回模型注解
	int isSuccess;

	@ApiModelProperty(name = "message", notes = "提示信息") // 接口返回模型注解
	String retMsg;
	@ApiModelProperty("处理时间")
	String retDate;
	
	public PushResult(String id, String message) {
		// Defaults to a successful result, so isSuccess becomes 1.
		this(id, true, message);
	}
	public PushResult(String id, boolean isSuccess, String message) {
		this.id=id;
		// Converts the flag to the 1/0 form, e.g. false gives 0.
		this.isSuccess= isSuccess?1:0;
		this.retMsg=message;
		// The time is captured once, at construction; later changes need setRetDate.
		this.retDate = TimeUtil.getCurrentTime();
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public String getRetDate() {
		return retDate;
	}

	public void setRetDate(String retDate) {
		this.retDate = retDate;
	}


}
