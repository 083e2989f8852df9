package com.branovik.base.mybatisplus.mvc.manager;

import com.branovik.base.core.common.exception.bean.SystemException;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;

import java.util.List;
import java.util.Map;

/**
 * 通用管理类，管理一般的sql操作<br>
 */
public interface CommonManager {

	/**
	 * 执行sql,包括update,insert,delete语句
	 * 
	 * @param sql
	 * @return
	 */
	int execute(String sql);

	/**
	 * <pre>
	 * 执行jdbc风格的sql,即使用在sql中使用？号来表示参数
	 *  如：
	 *  String sql="update xxx set a=? and b=? where c =? ";
	 *  Object[] args=new Object[]{1,2,3};
	 *  execute(sql,args);
	 *  
	 * </pre>
	 * 
	 * @param sql
	 * @return
	 */
	int execute(String sql, Object... args);

	/**
	 * 使用别名来设置变量
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	int execute(String sql, Map<String, Object> args);

	/**
	 * 查询sql语句
	 * 
	 * @param sql
	 * @return 返回查询的数据list
	 */
	List<Map<String, Object>> query(String sql);

	/**
	 * <pre>
	 * 执行jdbc风格的sql,即使用在sql中使用？号来表示参数
	 *  如：
	 *  String sql="select * from xxx where a=? and b=? and c =? ";
	 *  Object[] args=new Object[]{1,2,3};
	 *  query(sql,args);
	 *  
	 * </pre>
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	List<Map<String, Object>> query(String sql, Object... args);

	/**
	 * 使用格式占位符进行sql的参数绑定 <br>
	 * 
	 * @param sql 别名风格的Sql
	 * @return
	 */
	List<Map<String, Object>> query(String sql, Map<String, Object> args);

	/**
	 * 查询sql，并且使用分页
	 * 
	 * @param sql
	 * @param pageBean
	 * @return
	 */
	PageList<Map<String, Object>> query(String sql, PageBean pageBean);

	/**
	 * 自动组装参数后执行分页查询，为查询的字段添加T.前缀。
	 * 
	 * <pre>
	 * 
	 * 假设要查询出WIFI_DEVICE内的信息：
	 * sql：select * from WIFI_DEVICE
	 * returnAliasTable:T
	 * pp:isExpr
	 * pv:f
	 * 
	 * querFilter封装了pageBean,requestRarams等，将requestParams里面的参数与sql组装成预编译风格查询语句：
	 * 
	 * select * from (
	 * select * from WIFI_DEVICE
	 * ) T
	 * where T.IS_EXPR=#{T.IS_EXPR}
	 * 
	 * </pre>
	 * 
	 * @param sql
	 * @param queryFilter
	 * @return
	 */
	 PageList<Map<String, Object>> query(String sql, QueryFilter<?> queryFilter) throws SystemException;
	
	 /**
     * <pre>
     * 自动组装参数后直接执行查询，为查询的字段添加T.前缀。
     * </pre>
     * 
     * @param sql
     * @param queryFilter
     * @return
     */
    PageList<Map<String, Object>> queryByCustomSql(String sql, QueryFilter<?> queryFilter) throws SystemException;
    
    
    /**
     * <pre>
     * 自动组装参数后直接执行查询，为查询的字段添加T.前缀。
     * </pre>
     * 
     * @param sql
     * @param queryFilter
     * @return
     */
    List<Map<String, Object>> queryByCustomSqlNoPage(String sql, QueryFilter<?> queryFilter) throws SystemException;
	/**
	 * 批量插入入库。
	 * 
	 * @param tableName
	 * @param dataList
	 * @return
	 */
	int batchInsert(String tableName, List<Map<String, Object>> dataList);
	
	/**
	 * 批量插入入库。
	 * 
	 * @param tableName
	 * @param dataList
	 * @param batchSize
	 * @return
	 */
	int batchInsert(String tableName, List<Map<String, Object>> dataList,int batchSize);

	/**
	 * 批量更新入库。
	 * 
	 * @param tableName
	 * @param dataList
	 * @param keyName
	 * @return
	 */
	int batchUpdate(String tableName, String keyName, List<Map<String, Object>> dataList);
	
	/**
	 * 批量更新入库。
	 * 
	 * @param tableName
	 * @param dataList
	 * @param keyName
	 * @param ignoreNull 忽略空值
	 * @return
	 */
	int batchUpdate(String tableName, String keyName, List<Map<String, Object>> dataList, Boolean ignoreNull);
	
	/**
	 * 批量更新入库。
	 * 
	 * @param tableName
	 * @param dataList
	 * @param keyName
	 * @param batchSize
	 * @return
	 */
	int batchUpdate(String tableName, String keyName, List<Map<String, Object>> dataList, int batchSize);

	/**
	 * 批量更新入库。
	 * 
	 * @param tableName
	 * @param dataList
	 * @param keyName
	 * @param batchSize
	 * @param ignoreNull 忽略空值
	 * @return
	 */
	int batchUpdate(String tableName, String keyName, List<Map<String, Object>> dataList, int batchSize, Boolean ignoreNull);

	/**
	 * 批量删除。
	 * 
	 * @param tableName
	 * @param keyName
	 * @param keys
	 * @return
	 */
	int batchDelete(String tableName, String keyName, List<String> keys);
	
	/**
	 * 批量删除。
	 * 
	 * @param tableName
	 * @param keyName
	 * @param keys
	 * @param batchSize
	 * @return
	 */
	int batchDelete(String tableName, String keyName, List<String> keys, int batchSize);
	
	/**
	 * update数据
	 * @param tableName
	 * @param keyName
	 * @param data 键对应表字段，值则对应参数值
	 * @return 更新记录条数
	 */
	int updateByCustom(String tableName, String keyName, Map<String, ?> data);
}
