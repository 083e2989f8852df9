/*
 * Before each method annotated with DataAuthPermission runs, finds its first QueryFilter argument,
 * posts the annotation's tag and item aliases to ucFeignService.getFilters, and adds every
 * returned filter to that QueryFilter as a QueryField. Each filter is matched back to its
 * annotation item by alias. That item supplies the group, parent group, relation and, when set,
 * the column name. Without a QueryFilter argument it only logs an error, so the method runs
 * unfiltered.
 */
package com.branovik.base.aop;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.annotation.DataAuthPermission;
import com.branovik.base.annotation.DataCtrlItem;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.core.util.string.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class DataAuthPermissionAspect {

	private Logger logger=LoggerFactory.getLogger(DataAuthPermissionAspect.class);

	@Autowired
	UCFeignService ucFeignService;


	@Pointcut("@annotation(com.branovik.base.annotation.DataAuthPermission)")
	private void cutMethod() { }

	@Before("cutMethod()")
	public void begin(JoinPoint pjp) throws Exception {
		Signature signature = pjp.getSignature();
		String declaringTypeName =signature.getDeclaringTypeName() ;
		String name = signature.getName() ;
		Object[] args = pjp.getArgs();
		QueryFilter queryFilter=null;
		// Only the first QueryFilter argument receives the filters.
		for (Object object : args) {
			if(object instanceof QueryFilter){
				queryFilter=(QueryFilter)object;
				break;
			}
		}
		if(BeanUtil.isEmpty(queryFilter)){
			logger.error(declaringTypeName+"类"+name+"方法中没有QueryFilter 参数,无法使用数据控制功能");
			return;
		}
		ObjectNode parameter = JsonUtil.getMapper().createObjectNode();
		MethodSignature methodSignature = (MethodSignature)signature;
		DataAuthPermission dataAuthPermission= methodSignature.getMethod().getAnnotation(DataAuthPermission.class);
		parameter.put("tag",dataAuthPermission.tag());
		ArrayNode items = JsonUtil.getMapper().createArrayNode();
		DataCtrlItem[] dataCtrlItems = dataAuthPermission.value();
		// Keyed by alias so returned filters can be matched back; a repeated alias keeps only the
		// last item here, while every copy is still sent.
		Map<String,DataCtrlItem> itemMap=new HashMap<>();
		for(DataCtrlItem dataCtrlItem:dataCtrlItems){
			ObjectNode item = JsonUtil.getMapper().createObjectNode();
			item.put("alias",dataCtrlItem.alias());
			items.add(item);
			itemMap.put(dataCtrlItem.alias(),dataCtrlItem);
		}
		parameter.set("dataCtrlItems",items);
		// Sends {"tag": t, "dataCtrlItems": [{"alias": a}, ...]}; the reply is an array of filter
		// objects, each carrying its alias and value.
		ArrayNode filters = ucFeignService.getFilters(parameter);
		for(JsonNode jsonNode:filters){
			QueryField queryField = JsonUtil.toBean(jsonNode, QueryField.class);
			// An array value becomes a List and anything else becomes its text: ["a","b"] gives a
			// two-element List, and 5 gives "5".
			JsonNode value = jsonNode.get("value");
			//将value的json串转为对应的List
			queryField.setValue(value.isArray() ? JsonUtil.toBean(value, List.class): value.asText());

			JsonNode alias = jsonNode.get("alias");
			DataCtrlItem dataCtrlItem = itemMap.get(alias.asText());

			queryField.setGroup(dataCtrlItem.group());
			queryField.setParentGroup(dataCtrlItem.parentGroup());
			queryField.setRelation(dataCtrlItem.relation());
			//如果注解中配置了columnName，则用配置的字段，而不是用默认的别名
			String cloumnName = dataCtrlItem.columnName();
			// Otherwise the property keeps whatever the JSON mapped into the QueryField.
			if(StringUtil.isNotEmpty(cloumnName)){
				queryField.setProperty(cloumnName);
			}
			queryFilter.addQueryField(queryField);
		}

	}

}
