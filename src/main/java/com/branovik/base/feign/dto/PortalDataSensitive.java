/*
 * Describes one desensitization rule record: the data source alias and table it applies to, the
 * rule text and a remark. The same fields carry three mappings: MyBatis-Plus column names for
 * persistence, JAXB attributes for XML binding, and Swagger descriptions. All values are plain
 * strings set without checks.
 */
package com.branovik.base.feign.dto;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PortalDataSensitive implements Serializable {
	private static final long serialVersionUID = 1L;

	
	/**
	 * XmlTransient keeps the primary key out of XML binding, so a record unmarshalled from XML
	 * arrives with a null id.
	 */
	@XmlTransient
	@TableId("ID_")
	@ApiModelProperty(value = "主键")
	protected String id;
	
	@XmlAttribute(name = "dataSourceAlias")
	@TableField("DATA_SOURCE_ALIAS_")
	@ApiModelProperty(value = "数据源别名")
	protected String dataSourceAlias;

	@XmlAttribute(name = "tableName")
	@TableField("TABLE_NAME_")
	@ApiModelProperty(value = "表名")
	protected String tableName;
	
	@XmlAttribute(name = "desensitizationRules")
	@TableField("DESENSITIZATION_RULES_")
	@ApiModelProperty(value = "脱敏规则")
	protected String desensitizationRules;
	
	/**
	 * The XML attribute name and the column name both use this exact spelling, so renaming either
	 * one breaks existing XML or table mapping.
	 */
	@XmlAttribute(name = "reulesRemark")
	@TableField("REULES_REMARK_")
	@ApiModelProperty(value = "脱敏规则说明")
	protected String reulesRemark;
	

	public void setId(String id) {
		this.id = id;
	}
	
	public void setPkVal(String pkVal) {
		
	}

	public String getId() {
		return this.id;
	}
	

	public void setDataSourceAlias(String dataSourceAlias) {
		this.dataSourceAlias = dataSourceAlias;
	}

	public String getDataSourceAlias() {
		return this.dataSourceAlias;
	}
	

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return this.tableName;
	}

	
	
	public void setDesensitizationRules(String desensitizationRules) {
		this.desensitizationRules = desensitizationRules;
	}
	
	
	public String getReulesRemark() {
		return reulesRemark;
	}

	public void setReulesRemark(String reulesRemark) {
		this.reulesRemark = reulesRemark;
	}

	public String getDesensitizationRules() {
		return this.desensitizationRules;
	}

	@Override
	public String toString() {
		// The builder uses the default style, which prints the class name and identity hash
		// followed by the appended name=value pairs in the order they are appended.
		ToStringBuilder builder = new ToStringBuilder(this);
		builder.append("id", id);
		builder.append("dataSourceAlias", dataSourceAlias);
		builder.append("tableName", tableName);
		builder.append("desensitizationRules", desensitizationRules);
		return builder.toString();
	}

}
