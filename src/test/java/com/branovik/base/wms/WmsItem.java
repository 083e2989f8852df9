/*
 * MyBatis-Plus entity for w002_wms_item, the table the WMS tests filter by warehouse, project and
 * creator. It extends Model so instances can save themselves active-record style, and Lombok
 * supplies its accessors, equals and no-arg constructor. The nested ProjectRow maps
 * w002_wms_project, which has no warehouse column.
 */
package com.branovik.base.wms;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * A WMS row: its warehouse, project and creator; the project rows have no warehouse column.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@TableName("w002_wms_item")
public class WmsItem extends Model<WmsItem> {

	/**
	 * The %s takes the table name. The column order matches the positional five-value INSERT in
	 * WmsPermissionTest: id, name, warehouse, project, creator.
	 */
	static final String DDL = "CREATE TABLE %s (id_ VARCHAR(32) PRIMARY KEY, name_ VARCHAR(32),"
			+ " WHCENTER_ID_ VARCHAR(32), PROJECT_ID_ VARCHAR(32), created_by_ VARCHAR(32))";

	/**
	 * ASSIGN_ID lets MyBatis-Plus fill the id on insert when it is null.
	 */
	@TableId(value = "id_", type = IdType.ASSIGN_ID)
	private String id;
	@TableField("name_")
	private String name;
	@TableField("WHCENTER_ID_")
	private String whcenterId;
	@TableField("PROJECT_ID_")
	private String projectId;
	@TableField("created_by_")
	private String createBy;

	/**
	 * Leaves id null so that an insert assigns one.
	 */
	WmsItem(String name, String whcenterId, String projectId, String createBy) {
		this.name = name;
		this.whcenterId = whcenterId;
		this.projectId = projectId;
		this.createBy = createBy;
	}

	/**
	 * Lacking WHCENTER_ID_, this table serves the project-scope tests, where reads are narrowed by
	 * project only.
	 */
	@Data
	@EqualsAndHashCode(callSuper = false)
	@TableName("w002_wms_project")
	public static class ProjectRow extends Model<ProjectRow> {
		@TableId(value = "id_", type = IdType.ASSIGN_ID)
		private String id;
		@TableField("name_")
		private String name;
		@TableField("PROJECT_ID_")
		private String projectId;
	}
}
