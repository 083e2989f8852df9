/*
 * Mutates a QueryFilter in place. It appends a descending sort on an id column and rewrites
 * delimited text values of chosen query fields into IN conditions with an array value.
 */
package com.branovik.base.util;

import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.core.util.string.StringUtil;

import com.branovik.base.core.domain.query.Direction;
import com.branovik.base.core.domain.query.FieldSort;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.domain.query.QueryOP;

public class QueryFilterOrderUtil {
	
	
	/**
	 *添加查询条件时并排序（默认id_字段）
	 * @param queryFilter 分页查询条件
	 * @param idField 排序的ID字段名称
	 */
	public static void addQueryOrderIdField(QueryFilter<?> queryFilter, String idField){
		// An empty name falls back to ID_. The sort is appended after any sort already in the
		// sorter, so repeated calls add repeated entries.
		if(StringUtil.isEmpty(idField)){
			idField = "ID_";
		}
		queryFilter.getSorter().add(new FieldSort(idField, Direction.DESC));
	}
	
	/**
	 *添加查询条件时并排序（默认id_字段）
	 * @param queryFilter 分页查询条件
	 * 按ID_字段倒序排序显示
	 */
	public static void addQueryOrderIdField(QueryFilter<?> queryFilter){
		queryFilter.getSorter().add(new FieldSort("ID_", Direction.DESC));
	}
	
	
	/**
	 * 使用split分割批量检索输入框值(批量查询时使用)
	 * @param queryFilter  分页查询条件
	 * @param queryFields  要分割的查询字段名
	 * @param splitStr     分隔符(值中只有全角逗号时使用全角逗号)
	 */
	public static void splitBatchQuery(QueryFilter<?> queryFilter, String queryFields, String splitStr){
		// queryFilter及查询字段非空才继续
		if (BeanUtil.isNotEmpty(queryFilter)
				&& BeanUtil.isNotEmpty(queryFilter.getQuerys())
				&& StringUtil.isNotEmpty(queryFields)) {
			// Names are split on ASCII commas and are not trimmed, so "a, b" yields " b", which
			// matches no property.
			String[] fields = queryFields.split(",");
			queryFilter.getQuerys().forEach(q -> {
				if (BeanUtil.isNotEmpty(q.getValue()) && q.getValue() instanceof String) {
					for (String queryField : fields) {
						if (queryField.equalsIgnoreCase(q.getProperty())) {
							String value = (String) q.getValue();
							// Spaces are removed first, so "A1, A2" with splitStr "," becomes
							// ["A1","A2"] under IN. A value without the separator keeps its spaces
							// and its operation.
							value = value.replaceAll(" ", "");
							//逗号使用英文逗号或全角逗号
							String newSplit = splitStr;
							if (!value.contains(",") && value.contains("，")) {
								newSplit = "，";
							}
							if (value.contains(newSplit)) {
								// String.split treats the separator as a regular expression and
								// drops trailing empty strings, so "A1,A2," gives ["A1","A2"].
								String[] values = value.split(newSplit);
								q.setValue(values);
								q.setOperation(QueryOP.IN);
							}
						}
					}
				}
			});
		}
	}

}
