/*
 * Generates classes at runtime with Byte Buddy: an entity subclass from EntityMeta, then for a
 * model class a MyBatis-Plus mapper interface, a service interface and its implementation, and
 * optionally a REST controller. The mapper, service and controller instances are registered as
 * Spring beans. Class names come from package prefixes plus the entity code or simple name. Bean
 * names are that simple name with a lowercased first letter, so lookup and removal find beans by
 * recomputing the same names. Every generated mapper is added to the one shared SqlSessionFactory.
 */
package com.branovik.base.mybatisplus.dynamicentity.factory.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ClassLoaderUtil;
import cn.hutool.core.util.ClassUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.base.core.utils.BeanUtil;
import com.branovik.base.mybatisplus.dynamicentity.constants.DynamicEntityConsts;
import com.branovik.base.mybatisplus.dynamicentity.factory.DataModelFactory;
import com.branovik.base.mybatisplus.dynamicentity.model.EntityMeta;
import com.branovik.base.mybatisplus.dynamicentity.model.FieldMeta;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.annotation.AnnotationDescription;
import net.bytebuddy.description.modifier.ModifierContributor;
import net.bytebuddy.description.modifier.Visibility;
import net.bytebuddy.description.type.TypeDefinition;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.FieldAccessor;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.session.SqlSessionFactory;
import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.Range;
import org.mybatis.spring.mapper.MapperFactoryBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RestController;

@Service
public class MybatisPlusDataModelFactoryImpl implements DataModelFactory, DynamicEntityConsts {
	private static final Logger LOGGER = LoggerFactory.getLogger(MybatisPlusDataModelFactoryImpl.class);

	/**
	 * Shared session factory: each generated mapper interface is added to its configuration, and
	 * each mapper proxy is bound to it.
	 */
	@Resource
	private SqlSessionFactory sqlSessionFactory;

	/**
	 * {@inheritDoc}
	 *
	 * @param entityMeta 实体元数据
	 * @return 返回Entity Class
	 */
	@Override
	public Class<?> getModelClass(EntityMeta entityMeta) {
		// The code becomes the simple class name, so an empty code is rejected with
		// IllegalArgumentException before anything is scanned or generated.
		Assert.isTrue(StrUtil.isNotEmpty(entityMeta.getCode()), "code不能为空");
		// Example: code "Order" gives BasePackage.ENTITY + ".Order"; the code is used verbatim, so
		// its case sets the class name's case.
		String className = BasePackage.ENTITY + "." + entityMeta.getCode();
		// A class counts as present if the package scan finds it or this class's loader can
		// already load it; the second check catches classes generated earlier, because they were
		// injected into that same loader, where defining a name twice would fail.
		Set<String> modelClassNameSet = ClassUtil.scanPackage(BasePackage.ENTITY).stream()
				.map(Class::getName)
				.collect(Collectors.toSet());
		boolean anyMatch = modelClassNameSet.stream().anyMatch(name -> name.contentEquals(className))
				|| ClassLoaderUtil.isPresent(className, this.getClass().getClassLoader());
		LOGGER.debug("存在 {} ---> {}", className, anyMatch);
		if (anyMatch) {
			// An existing class is returned unchanged, so the metadata's fields and table name are
			// ignored for it.
			return ClassLoaderUtil.loadClass(className);
		}
		return registerDataModel(className, entityMeta);
	}

	private Class<?> registerDataModel(String className, EntityMeta entityMeta) {
		LOGGER.debug("创建Entity ---> {}", className);
		DynamicType.Builder<Model> dynamicTypeBuilder = (DynamicType.Builder) new ByteBuddy()
				.subclass(Objects.isNull(entityMeta.getSuperClazz()) ? Model.class : entityMeta.getSuperClazz())
				.implement(CollUtil.isEmpty(entityMeta.getInterfaceClazz()) ? Arrays.asList(Serializable.class) : entityMeta.getInterfaceClazz())
				.name(className).annotateType(AnnotationDescription.Builder.ofType(TableName.class)
						.define(AnnotationAttrName.VALUE, entityMeta.getTableName())
						.build())
				.serialVersionUid(SERIAL_VERSION_UID);
		// A null or empty field list yields a class with only inherited members.
		if (CollUtil.isNotEmpty(entityMeta.getFields())) {
			for (FieldMeta field : entityMeta.getFields()) {
				List<AnnotationDescription> annotationDescriptions = createFieldAnnotations(field);
				// Field code "user_name" becomes member userName; the annotations keep the raw
				// code as the column name.
				String memberVar = StrUtil.toCamelCase(field.getCode());
				// One Java type serves as the field type, setter parameter and getter return.
				// FieldAccessor.ofBeanProperty finds the field from the method name (setUserName
				// to userName), so method and field names must stay in step.
				dynamicTypeBuilder = dynamicTypeBuilder.defineField(memberVar, field.getFieldType().getJavaType(), Visibility.PRIVATE).annotateField(annotationDescriptions);
				//setter 方法
				dynamicTypeBuilder = dynamicTypeBuilder.defineMethod(this.setterMethod(memberVar), void.class, Visibility.PUBLIC)
						.withParameters(field.getFieldType().getJavaType())
						.intercept(FieldAccessor.ofBeanProperty());
				//getter 方法
				dynamicTypeBuilder = dynamicTypeBuilder.defineMethod(this.getterMethod(memberVar), field.getFieldType().getJavaType(), Visibility.PUBLIC)
						.intercept(FieldAccessor.ofBeanProperty());
			}
		}
		// INJECTION defines the class in this class's own loader, which is what makes it visible
		// afterwards to ClassLoaderUtil lookups, MyBatis and Spring.
		return dynamicTypeBuilder.make()
				.load(this.getClass().getClassLoader(), ClassLoadingStrategy.Default.INJECTION)
				.getLoaded();
	}

	/**
	 * Accessor name for a camel-case member: "userName" gives "getUserName", and setterMethod
	 * below gives "setUserName", the pair that ofBeanProperty maps back to the field.
	 */
	private String getterMethod(String memberVar) {
		return StrUtil.indexedFormat("get{0}", StrUtil.upperFirst(memberVar));
	}

	private String setterMethod(String memberVar) {
		return StrUtil.indexedFormat("set{0}", StrUtil.upperFirst(memberVar));
	}


	/**
	 * 创建字段注解
	 *
	 * @param field 实体字段元数据
	 * @return 字段注解的AnnotationDescription列表
	 */
	private List<AnnotationDescription> createFieldAnnotations(FieldMeta field) {
		// Annotations are added in a fixed order: column mapping, required check, length, numeric
		// bounds, pattern; the checks are independent, so one field may get several.
		List<AnnotationDescription> annotationDescriptions = new ArrayList<>();
		//ID注解
		if (field.getPrimary()) {
			// A primary field gets @TableId on its raw column code with ASSIGN_ID generation;
			// every other field gets @TableField, so each field carries exactly one column
			// mapping.
			AnnotationDescription annotation = AnnotationDescription.Builder.ofType(TableId.class)
					.define(AnnotationAttrName.VALUE, field.getCode()).define(AnnotationAttrName.TYPE, IdType.ASSIGN_ID).build();
			annotationDescriptions.add(annotation);
		} else {
			AnnotationDescription annotation = AnnotationDescription.Builder.ofType(TableField.class)
					.define(AnnotationAttrName.VALUE, field.getCode()).build();
			annotationDescriptions.add(annotation);
		}

		if (field.getMandatory()) {
			// Field type code 1 gets @NotBlank, which also rejects empty and whitespace-only text;
			// any other type gets @NotNull.
			Class annotationType = field.getFieldType().getType() == 1 ? NotBlank.class : NotNull.class;
			// Messages are formatted with the field's display name, not its column code.
			AnnotationDescription annotation = AnnotationDescription.Builder.ofType(annotationType)
					.define(AnnotationAttrName.MESSAGE, StrUtil.format(Message.NOT_NULL, field.getName())).build();
			annotationDescriptions.add(annotation);
		}

		if (Objects.nonNull(field.getLength())) {
			// Only the upper bound is set; the @Length minimum keeps its default, and the length
			// is narrowed with intValue().
			AnnotationDescription annotation = AnnotationDescription.Builder.ofType(Length.class).define("max", field.getLength().intValue())
					.define(AnnotationAttrName.MESSAGE, StrUtil.format(Message.LENGTH, field.getName())).build();
			annotationDescriptions.add(annotation);
		}

		// Both bounds give one @Range, e.g. min 1 and max 10 give @Range(min=1, max=10); a single
		// bound gives @Min or @Max alone; bounds are passed as long via longValue().
		if (Objects.nonNull(field.getMin()) && Objects.nonNull(field.getMax())) {
			AnnotationDescription annotation = AnnotationDescription.Builder.ofType(Range.class).define("min", field.getMin().longValue()).define("max", field.getMax().longValue())
					.define(AnnotationAttrName.MESSAGE, StrUtil.format(Message.RANGE, field.getName(), field.getMin(), field.getMax())).build();
			annotationDescriptions.add(annotation);
		} else if (Objects.nonNull(field.getMin())) {
			AnnotationDescription annotation = AnnotationDescription.Builder.ofType(Min.class).define(AnnotationAttrName.VALUE, field.getMin().longValue())
					.define(AnnotationAttrName.MESSAGE, StrUtil.format(Message.MIN, field.getName(), field.getMin())).build();
			annotationDescriptions.add(annotation);
		} else if (Objects.nonNull(field.getMax())) {
			AnnotationDescription annotation = AnnotationDescription.Builder.ofType(Max.class).define(AnnotationAttrName.VALUE, field.getMax().longValue())
					.define(AnnotationAttrName.MESSAGE, StrUtil.format(Message.MAX, field.getName(), field.getMax())).build();
			annotationDescriptions.add(annotation);
		}
		// isNotBlank skips null, empty and whitespace-only patterns.
		if (StrUtil.isNotBlank(field.getPattern())) {
			AnnotationDescription annotation = AnnotationDescription.Builder.ofType(Pattern.class).define("regexp", field.getPattern())
					.define(AnnotationAttrName.MESSAGE, StrUtil.format(Message.PATTERN, field.getName())).build();
			annotationDescriptions.add(annotation);

		}
		return annotationDescriptions;
	}


	/**
	 * Resolves the service for a model class in three steps. It first looks for a compiled
	 * ServiceImpl among the scanned service classes, then for a bean already registered under the
	 * impl's bean name. Otherwise it generates the mapper, service interface and impl and
	 * registers the mapper and impl as beans.
	 */
	@Override
	public IService<Object> getServiceInstance(Class<?> modelClass) {
		//获取TableName注解
		TableName tableName = modelClass.getAnnotation(TableName.class);
		// The model must carry @TableName, which registerDataModel always adds; other classes are
		// rejected with IllegalArgumentException.
		Assert.notNull(tableName, "传入的实体类没有TableName注解");

		//扫描service包下类
		Set<String> serviceClassNameSet = ClassUtil.scanPackage(BasePackage.SERVICE).stream()
				.map(Class::getName)
				.collect(Collectors.toSet());

		// Names follow from the model's simple name: Order gives OrderMapper, OrderService and
		// OrderServiceImpl.
		String mapperClassName = BasePackage.MAPPER + "." + modelClass.getSimpleName() + "Mapper";
		String serviceInterfaceClassName = BasePackage.SERVICE + "." + modelClass.getSimpleName() + "Service";
		String serviceClassName = "com.branovik.base.mybatis.dynamicentity.service.impl" + "." + modelClass.getSimpleName() + "ServiceImpl";
		LOGGER.debug("存在Service ---> {} ---> {}", serviceClassName, serviceClassNameSet.contains(serviceClassName));
		// A compiled impl is fetched from Spring by its type, and nothing is generated.
		if (serviceClassNameSet.contains(serviceClassName)) {
			Class<?> serviceClass = ClassLoaderUtil.loadClass(serviceClassName);
			return (IService<Object>) SpringUtil.getBean(serviceClass);
		}

		// Reuses a bean registered by an earlier call, e.g. "orderServiceImpl", so the same
		// classes are not generated twice.
		Object serviceObj = AppUtil.getBean(getBeanName(serviceClassName));
		if (!BeanUtil.isEmpty(serviceObj)) {
			return (IService<Object>) serviceObj;
		}
		LOGGER.debug("创建Mapper ---> {}", mapperClassName);
		//1：创建Mapper类
		DynamicType.Builder<?> mapperClassBuilder = new ByteBuddy()
				.makeInterface()
				.implement(TypeDescription.Generic.Builder.parameterizedType(BaseMapper.class, modelClass).build())
				.name(mapperClassName)
				.annotateType(AnnotationDescription.Builder.ofType(Mapper.class).build());
		Class<?> mapperClass = mapperClassBuilder.make()
				.load(this.getClass().getClassLoader(), ClassLoadingStrategy.Default.INJECTION)
				.getLoaded();
		// The factory bean's getObject asks the session for the mapper, which is looked up in the
		// configuration. afterPropertiesSet is not called here, so the explicit addMapper below is
		// what makes that lookup succeed, and it must come before getObject.
		MapperFactoryBean factoryBean = new MapperFactoryBean(mapperClass);
		factoryBean.setSqlSessionFactory(sqlSessionFactory);
		sqlSessionFactory.getConfiguration().addMapper(mapperClass);
		//注册类实例
		try {
			// The mapper proxy is registered as a bean named like "orderMapper"; a failure is
			// rethrown unchecked, while the classes already defined stay loaded.
			SpringUtil.registerBean(getBeanName(mapperClassName), factoryBean.getObject());
		} catch (Exception e) {
			throw new RuntimeException("register BaseMapper error", e);
		}
		LOGGER.debug("创建Service ---> {}", serviceInterfaceClassName);
		//2：创建Service接口
		DynamicType.Builder<?> serviceInterfaceClassBuilder = new ByteBuddy()
				.makeInterface()
				.implement(TypeDescription.Generic.Builder.parameterizedType(BaseManager.class, modelClass).build())
				.name(serviceInterfaceClassName);
		Class<?> serviceInterfaceClass = serviceInterfaceClassBuilder.make()
				.load(this.getClass().getClassLoader(), ClassLoadingStrategy.Default.INJECTION)
				.getLoaded();
		LOGGER.debug("创建ServiceImpl ---> {}", serviceClassName);

		//3：创建ServiceImpl类
		DynamicType.Builder<?> serviceClassBuilder = new ByteBuddy()
				.subclass(TypeDescription.Generic.Builder.parameterizedType(BaseManagerImpl.class, mapperClass, modelClass).build())
				.implement(TypeDescription.Generic.Builder.rawType(serviceInterfaceClass).build())
				.name(serviceClassName)
				.annotateType(AnnotationDescription.Builder.ofType(org.springframework.stereotype.Service.class)
						.define(AnnotationAttrName.VALUE, getBeanName(serviceClassName))
						.build());

		Class<?> serviceClass = serviceClassBuilder.make()
				.load(this.getClass().getClassLoader(), ClassLoadingStrategy.Default.INJECTION)
				.getLoaded();
		Object serviceInstance = null;
		//注册实现类实例
		try {
			// Created through the no-argument constructor; the assignment keeps the instance for
			// the return, registered as "orderServiceImpl", the name that both the lookup above
			// and getServiceInstance(String) compute.
			SpringUtil.registerBean(getBeanName(serviceClassName), serviceInstance = serviceClass.newInstance());
		} catch (Exception e) {
			throw new RuntimeException("register ServiceImpl error", e);
		}
		return (IService) serviceInstance;
	}

	@Override
	public String getBeanName(String className) {
		// The bean name is the simple name with an ASCII capital first letter lowered by adding
		// 32: "a.b.OrderServiceImpl" gives "orderServiceImpl". A name without dots is used whole,
		// and an empty simple name makes charAt(0) throw.
		int index = className.lastIndexOf(".");
		String simpleClassName = index != -1 ? className.substring(index + 1) : className;
		char firstChar = simpleClassName.charAt(0);
		if (firstChar >= 'A' && firstChar <= 'Z') {
			firstChar += 32;
		}
		// firstChar is a char, so + with a String concatenates instead of adding numerically.
		return firstChar + simpleClassName.substring(1);
	}

	/**
	 * 获取Service
	 *
	 * @param className 类名称
	 * @return 接口Service
	 */
	@Override
	public IService<Object> getServiceInstance(String className) {
		// Expects the model's simple name and only looks up an existing bean; it never generates,
		// and it returns null when none is found.
		String serviceClassName = "com.branovik.base.mybatis.dynamicentity.service.impl" + "." + className + "ServiceImpl";
		Object serviceObj = AppUtil.getBean(getBeanName(serviceClassName));
		if (!BeanUtil.isEmpty(serviceObj)) {
			return (IService<Object>) serviceObj;
		}
		return null;
	}


	/**
	 * 清除服务实例
	 * @param className 类名称
	 */
	@Override
	public void clearServiceInstance(String className) {
		// Bean names depend only on the simple name, so each call below unregisters whatever bean
		// matches its derived name; the generated classes themselves stay defined in the class
		// loader.
		String modelClassName = BasePackage.ENTITY + "." + className + "Mapper";
		removeInstance(modelClassName);

		String mapperClassName = BasePackage.MAPPER + "." + className + "Mapper";
		removeInstance(mapperClassName);

		String serviceInterfaceClassName = BasePackage.SERVICE + "." + className + "Service";
		removeInstance(serviceInterfaceClassName);

		String serviceClassName = "com.branovik.base.mybatis.dynamicentity.service.impl" + "." + className + "ServiceImpl";
		removeInstance(serviceClassName);

		String controllerClassName = BasePackage.CONTROLLER + "." + className + "Controller";
		removeInstance(controllerClassName);
	}

	/**
	 * Unregisters only when a non-empty bean exists under the computed name, so absent names are
	 * skipped.
	 */
	private void removeInstance(String className) {
		String beanName = getBeanName(className);
		Object serviceObj = AppUtil.getBean(beanName);
		if (!BeanUtil.isEmpty(serviceObj)) {
			SpringUtil.unregisterBean(beanName);
		}
	}

	@Override
	public Class<?> getController(Class<?> modelClass, IService<Object> service)  {
		//1：创建控制器
		String controllerClassName = BasePackage.CONTROLLER + "." + modelClass.getSimpleName() + "Controller";
		List<AnnotationDescription> annotations = new LinkedList<>();
		annotations.add(AnnotationDescription.Builder.ofType(RestController.class).define(AnnotationAttrName.VALUE, getBeanName(controllerClassName)).build());
		// service.getClass() makes the type argument the concrete implementation, e.g. a generated
		// OrderServiceImpl, rather than the IService interface.
		DynamicType.Builder<?> controllerClassBuilder = new ByteBuddy()
				.subclass(TypeDescription.Generic.Builder.parameterizedType(BaseController.class, service.getClass(), modelClass).build())
				.name(controllerClassName)
				.annotateType(annotations);
		Class<?> controllerClass = controllerClassBuilder.make()
				.load(this.getClass().getClassLoader(), ClassLoadingStrategy.Default.INJECTION)
				.getLoaded();
		//注册类实例
		try {
			SpringUtil.registerBean(getBeanName(controllerClassName), controllerClass.newInstance());
		} catch (Exception e) {
			throw new RuntimeException("register ServiceImpl error", e);
		}
		return controllerClass;
	}
}
