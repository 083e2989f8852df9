/*
 * Declares how entity classes are generated from metadata at runtime and how their service and
 * controller beans are built, looked up by simple name or removed; a generated model class feeds
 * service creation, whose result feeds controller creation.
 */
package com.branovik.base.mybatisplus.dynamicentity.factory;

import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.mybatisplus.dynamicentity.model.EntityMeta;

/**
 * 创建Model\Mapper\Service\Controller接口，进行动态类的创建
 */
public interface DataModelFactory {

	/**
	 * 创建Model类
	 *
	 * @param entityMeta 实体元数据
	 * @return 返回Entity Class
	 */
	 Class<?> getModelClass(EntityMeta entityMeta);
	
	/**
	 * 创建Model类匹配的Mapper类、Service接口及实现类
	 *
	 * @param modelClass 实体类
	 * @return 接口Service
	 */
	IService<Object> getServiceInstance(Class<?> modelClass);

	Class<?> getController(Class<?> modelClass, IService<Object> service);

	String getBeanName(String className);

	IService<Object> getServiceInstance(String className);

	void clearServiceInstance(String className);
}
