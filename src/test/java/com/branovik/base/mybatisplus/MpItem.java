/*
 * Entity for the mp_item table used by the CRUD tests. It has a generated id, a name and quantity,
 * a creator name filled on insert, and a version for optimistic locking. The audit and tenant
 * columns in DDL back the fields it inherits from AutoFillModel.
 */
package com.branovik.base.mybatisplus;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.annotation.Version;
import com.branovik.base.mybatisplus.annotation.AutoFillData;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

@TableName(value = "mp_item", autoResultMap = true)
public class MpItem extends AutoFillModel<MpItem> {

	/**
	 * %s takes the table name, as in DDL.formatted("mp_item"). version_ starts at 0.
	 */
	static final String DDL = "CREATE TABLE %s (id_ VARCHAR(32) PRIMARY KEY, name_ VARCHAR(64), qty_ INT,"
			+ " creator_name_ VARCHAR(64), version_ INT DEFAULT 0, tenant_id_ VARCHAR(32), created_by_ VARCHAR(32),"
			+ " created_by_org_id_ VARCHAR(32), created_time_ DATETIME, updated_by_ VARCHAR(32),"
			+ " updated_by_org_id_ VARCHAR(32), updated_time_ DATETIME)";

	/**
	 * ASSIGN_ID makes MyBatis-Plus generate the id on insert; the tests expect digits only.
	 */
	@TableId(value = "id_", type = IdType.ASSIGN_ID)
	private String id;
	@TableField("name_")
	private String name;
	@TableField("qty_")
	private Integer qty;
	/**
	 * Filled on insert; the tests see the signed-in user's full name here.
	 */
	@AutoFillData
	@TableField(value = "creator_name_", fill = FieldFill.INSERT)
	private String creatorName;
	/**
	 * The CRUD test sends the current version on update and reads it back one higher.
	 */
	@Version
	@TableField("version_")
	private Integer version;

	public MpItem() {
	}

	/**
	 * Leaves id, creatorName and version for the insert to fill.
	 */
	public MpItem(String name, Integer qty) {
		this.name = name;
		this.qty = qty;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
