/*
 * Narrows a QueryFilter to the project or warehouse ids the current user may see by appending a
 * PROJECT_ID_ or WHCENTER_ID_ condition, optionally prefixed by a table alias. Context beans are
 * fetched through SpringUtil on every call, and id lists come from ProjectUtils. The account
 * "admin" skips project narrowing, and a filter aimed at another warehouse with a project value
 * uses the wider compartment project list. An empty id list raises BaseException instead of
 * leaving the query unrestricted.
 */
package com.branovik.base.util.wms;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.context.WmsContext;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.i18n.utils.I18nMessageUtil;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.domain.query.QueryOP;
import com.branovik.base.service.WhCenterService;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.core.util.string.StringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 *  增加projectId条件工具
 */
public class ProjectQueryFilterUtil {
	protected static Logger logger = LoggerFactory.getLogger(ProjectQueryFilterUtil.class);

	/**
	 * 添加查询projectId过滤(默认column:PROJECT_ID_)
	 *
	 * @param queryFilter 分页查询条件
	 */
	public static void addProjectIdQueryField(QueryFilter<?> queryFilter) {
		addProjectIdQueryField(null, queryFilter);
	}

	/**
	 * 添加查询projectId过滤
	 *
	 * @param tableAlias  表别名
	 * @param queryFilter 分页查询条件
	 */
	public static void addProjectIdQueryField(String tableAlias, QueryFilter<?> queryFilter) {
		// An empty alias gives the bare column, while alias "t" gives "t.PROJECT_ID_".
		String projectIdField = StringUtil.isEmpty(tableAlias) ? "PROJECT_ID_" : tableAlias + ".PROJECT_ID_";
		BaseContext baseContext= SpringUtil.getBean(BaseContext.class);
		String currentUserAccout = baseContext.getCurrentUserAccout();
		// The account must equal "admin" exactly, case included, and such users get no project
		// condition at all.
		if (currentUserAccout!=null&&currentUserAccout.equals("admin")) {
			return;
		}
		boolean subCenter = isSubCenter(queryFilter);
		if(subCenter){
			try {
				// The checked exceptions this branch declares are folded into BaseException, and
				// any other exception carries over only its message.
				addSupportCompartmentProjectIdQueryField(tableAlias, queryFilter);
			} catch (BaseException e) {
				throw e;
			} catch (Exception e) {
				throw new BaseException(e.getMessage());
			}
			return;
		}
		List<String> projectIds = getProjectIds();
		if (CollectionUtil.isEmpty(projectIds)) {
			// A null or empty list ends here, so the query never runs without a project condition.
			throw new BaseException(I18nMessageUtil.getMessage("WMS_4C279BA1", LocaleContextHolder.getLocale()));
		}
		addQueryField(queryFilter, projectIds, projectIdField);
	}



	/**
	 * 是否是分仓操作
	 *
	 * @param queryFilter 分页查询条件
	 * @return 是否分仓操作
	 */
	private static boolean isSubCenter(QueryFilter<?> queryFilter) {
		// Any failure, such as a missing bean, is logged and answered with false, which sends the
		// caller down the normal project path.
		boolean isSubCenter = false;
		try {
			WmsContext wmsContext = SpringUtil.getBean(WmsContext.class);
			String centerIdStr = null;
			Object projectValue = null;

			// 从queryFilter中获取条件
			if (BeanUtil.isNotEmpty(queryFilter) && BeanUtil.isNotEmpty(queryFilter.getQuerys())) {
				// 尝试获取仓库ID
				Object centerIdValue = queryFilter.getQuerys().stream()
						.filter(queryField ->
								"WHCENTER_ID_".equalsIgnoreCase(queryField.getProperty()) ||
										"whcenterId".equals(queryField.getProperty()))
						.findFirst()
						.map(QueryField::getValue)
						.orElse(null);
				// Only the first query whose property is WHCENTER_ID_ in any case, or exactly
				// whcenterId, counts. The project value below is found the same way.
				if (BeanUtil.isNotEmpty(centerIdValue)) {
					centerIdStr = centerIdValue.toString();
				}

				// 尝试获取项目ID
				projectValue = queryFilter.getQuerys().stream()
						.filter(queryField ->
								"PROJECT_ID_".equalsIgnoreCase(queryField.getProperty()) ||
										"projectId".equals(queryField.getProperty()))
						.findFirst()
						.map(QueryField::getValue)
						.orElse(null);
			}

			String tokenCenterId = wmsContext.getTokenWhcenterId();

			// 检查是否是分仓操作
			if (StringUtil.isNotEmpty(centerIdStr) &&
					!centerIdStr.equals(tokenCenterId) &&
					BeanUtil.isNotEmpty(projectValue)) {
				// For example, WHCENTER_ID_=W2 and PROJECT_ID_=P1 with token warehouse W1 gives
				// true. The same filter with token W2, or without a project value, gives false. A
				// null token with a warehouse value also counts as different.
				isSubCenter = true;
			}
		} catch (Exception e) {
			logger.error("判断分仓操作异常！", e);
		}
		return isSubCenter;
	}

	/**
	 * 新增查询条件
	 *
	 * @param queryFilter 分页对象
	 * @param fieldIds     字段值
	 * @param field       字段名
	 */
	private static void addQueryField(QueryFilter<?> queryFilter, List<String> fieldIds, String field) {
		// One id becomes an EQUAL on that string, and more ids become an IN on the list itself.
		// Callers reject empty lists first.
		if (fieldIds.size() == 1) {
			QueryField queryField = new QueryField(field, fieldIds.get(0), QueryOP.EQUAL);
			queryFilter.addQueryField(queryField);
		} else {
			QueryField queryField = new QueryField(field, fieldIds, QueryOP.IN);
			queryFilter.addQueryField(queryField);
		}
	}

	/**
	 * 添加查询条件 projectId_ in (授权项目ID等) :默认column:PROJECT_ID_
	 *
	 * @param queryFilter 分页查询条件
	 * @throws Exception
	 */
	public static void addSupportCompartmentProjectIdQueryField(QueryFilter<?> queryFilter) throws Exception {
		addSupportCompartmentProjectIdQueryField(null, queryFilter);
	}

	/**
	 * 添加查询条件 projectId_ in (授权项目ID等) :默认column:PROJECT_ID_ 包括分仓的项目数据
	 *
	 * @param tableAlias  表别名
	 * @param queryFilter 分页查询条件
	 * @throws Exception
	 */
	public static void addSupportCompartmentProjectIdQueryField(String tableAlias, QueryFilter<?> queryFilter) throws Exception {
		String projectIdField = StringUtil.isEmpty(tableAlias) ? "PROJECT_ID_" : tableAlias + ".PROJECT_ID_";
		BaseContext baseContext= SpringUtil.getBean(BaseContext.class);
		String currentUserAccout = baseContext.getCurrentUserAccout();
		if (currentUserAccout!=null&&currentUserAccout.equals("admin")) {
			return;
		}
		// Unlike the normal path, the ids come from the compartment lookup, with no system-user
		// substitution.
		List<String> projectIds = ProjectUtils.getCompartmentProjectIdsByCurrentUser();

		if (CollectionUtil.isEmpty(projectIds)) {
			throw new BaseException(I18nMessageUtil.getMessage("WMS_4C279BA1", LocaleContextHolder.getLocale()));
		}
		addQueryField(queryFilter, projectIds, projectIdField);
	}

	/**
	 * 获取项目Ids
	 *
	 * @return 项目ID集合
	 */
	public static List<String> getProjectIds() {
		BaseContext baseContext= SpringUtil.getBean(BaseContext.class);
		String currentUserId  = baseContext.getCurrentUserId();
		String currentUserFrom  = baseContext.getCurrentUserFrom();
		// For users from "system" with a current warehouse, the project ids are those of that
		// warehouse's manager; otherwise they are the current user's.
		if ("system".equals(currentUserFrom)) {
			WhCenterService whCenterService = SpringUtil.getBean(WhCenterService.class);
			WmsContext wmsContext = SpringUtil.getBean(WmsContext.class);
			String currentWhcenterId = wmsContext.getCurrentWhcenterId(false);
			if (StringUtil.isNotEmpty(currentWhcenterId)) {
				currentUserId = whCenterService.getManagerUserId(currentWhcenterId);
			}
		}
		return ProjectUtils.getProjectIdsByUserId(currentUserId);
	}

	/**
	 * 根据仓库授权条件，添加查询条件
	 *
	 * @param queryFilter 分页对象
	 */
	public static void addWhcenterIdQueryField(QueryFilter<?> queryFilter) {
		addWhcenterIdQueryField(null, queryFilter);
	}

	/**
	 * 根据仓库授权条件，添加查询条件，列名加上表的别名
	 *
	 * @param tableAlias  表别名
	 * @param queryFilter 分页对象
	 */
	public static void addWhcenterIdQueryField(String tableAlias, QueryFilter<?> queryFilter) {
		// There is no admin bypass here, so every caller, admin included, is narrowed to the
		// warehouses from ProjectUtils.getWhcenterIds.
		String whcenterIdField = StringUtil.isEmpty(tableAlias) ? "WHCENTER_ID_" : tableAlias + ".WHCENTER_ID_";
		List<String> whcenterIds = ProjectUtils.getWhcenterIds();
		if (CollectionUtil.isEmpty(whcenterIds)) {
			throw new BaseException("当前用户未分配仓库,请联系系统管理员");
		}
		// Duplicates pass through: current W1 plus authorised [W1] gives IN [W1,W1] rather than
		// EQUAL.
		addQueryField(queryFilter, whcenterIds, whcenterIdField);
	}

	/**
	 * 获取系统中的用户id,如果是admin返回admin用户id,如果是system来源且有当前仓库则返回该仓库管理员id,否则返回当前用户id
	 *
	 * @return 用户id
	 */
	public static String getCurrentFromSystemUserId() {
		BaseContext baseContext= SpringUtil.getBean(BaseContext.class);
		String currentUserAccout = baseContext.getCurrentUserAccout();
		// The admin check comes first here, so an admin from system keeps its own id;
		// getProjectIds has no such check.
		if (currentUserAccout!=null&&currentUserAccout.equals("admin")) {
			return baseContext.getCurrentUserId();
		}

		String currentUserFrom = baseContext.getCurrentUserFrom();
		if ("system".equals(currentUserFrom)) {
			WhCenterService whCenterService = SpringUtil.getBean(WhCenterService.class);
			WmsContext wmsContext = SpringUtil.getBean(WmsContext.class);
			String currentWhcenterId = wmsContext.getCurrentWhcenterId(false);
			if (StringUtil.isNotEmpty(currentWhcenterId)) {
				return whCenterService.getManagerUserId(currentWhcenterId);
			}
		}
		return baseContext.getCurrentUserId();
	}
}
