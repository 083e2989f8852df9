/*
 * Builds an entity class at run time from EntityMeta and FieldMeta, then works through everything
 * generated from it. Repeated calls must return the same class and the same service. A row must
 * save through the generated MyBatis-Plus service into mp_dyn, which is created first. Field
 * limits must turn into bean-validation constraints, and the generated controller bean must hold
 * that service. The field helper sets the rules common to every field, and the test adds the
 * per-field limits.
 */
package com.branovik.base.mybatisplus;

import static org.assertj.core.api.Assertions.assertThat;

import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.mybatisplus.dynamicentity.enums.FieldTypeEnum;
import com.branovik.base.mybatisplus.dynamicentity.factory.DataModelFactory;
import com.branovik.base.mybatisplus.dynamicentity.model.EntityMeta;
import com.branovik.base.mybatisplus.dynamicentity.model.FieldMeta;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;

import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class DataModelFactoryTest {

	@Autowired
	DataModelFactory factory;
	@Autowired
	JdbcTemplate jdbc;
	@Autowired
	ApplicationContext context;

	@Test
	void generatedModelServiceAndControllerWork() throws Exception {
		jdbc.execute("DROP TABLE IF EXISTS mp_dyn");
		jdbc.execute("CREATE TABLE mp_dyn (id_ BIGINT PRIMARY KEY, title_ VARCHAR(20), score_ INT, low_ INT, mid_ INT)");
		EntityMeta meta = new EntityMeta();
		meta.setCode("MpDyn");
		meta.setTableName("mp_dyn");
		FieldMeta title = field("title_", FieldTypeEnum.VARCHAR, false, null);
		title.setPattern("[a-z]*");
		FieldMeta low = field("low_", FieldTypeEnum.INT, false, null);
		low.setMin(1);
		FieldMeta mid = field("mid_", FieldTypeEnum.INT, false, 5);
		mid.setMin(2);
		meta.setFields(List.of(field("id_", FieldTypeEnum.BIGINT, true, null), title,
				field("score_", FieldTypeEnum.INT, false, 10), low, mid));
		// A second call returns the identical class, not a new one.
		Class<?> modelClass = factory.getModelClass(meta);
		assertThat(factory.getModelClass(meta)).isSameAs(modelClass);

		IService<Object> service = factory.getServiceInstance(modelClass);
		// Properties drop the trailing underscore: title_ becomes title and score_ becomes score.
		Object row = modelClass.getDeclaredConstructor().newInstance();
		new BeanWrapperImpl(row).setPropertyValue("title", "first");
		new BeanWrapperImpl(row).setPropertyValue("score", 7);
		// id stays unset before the save, and the row is then found by score 7.
		assertThat(service.save(row)).isTrue();
		assertThat(jdbc.queryForObject("SELECT title_ FROM mp_dyn WHERE score_ = 7", String.class)).isEqualTo("first");
		assertThat(factory.getServiceInstance(modelClass)).isSameAs(service);

		// the field checks: mandatory, length, maximum, minimum and range (and a pattern)
		Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
		// Each value breaks exactly one rule. The 21-character title exceeds length 20 but still
		// matches [a-z]*. Score 11 is above max 10, low 0 is below min 1, and mid 1 is outside 2
		// to 5.
		new BeanWrapperImpl(row).setPropertyValue("title", "x".repeat(21));
		new BeanWrapperImpl(row).setPropertyValue("score", 11);
		new BeanWrapperImpl(row).setPropertyValue("low", 0);
		new BeanWrapperImpl(row).setPropertyValue("mid", 1);
		assertThat(validator.validate(row)).extracting(v -> v.getPropertyPath().toString())
				.containsExactlyInAnyOrder("title", "score", "low", "mid");

		// The controller's bean name is derived from its class name. Its baseService field, read
		// by reflection from BaseController, holds the same service.
		Class<?> controllerClass = factory.getController(modelClass, service);
		Object controller = context.getBean(factory.getBeanName(controllerClass.getName()));
		Field baseService = BaseController.class.getDeclaredField("baseService");
		baseService.setAccessible(true);
		assertThat(baseService.get(controller)).isSameAs(service);
	}

	/**
	 * Only VARCHAR fields are mandatory and get length 20. Max comes in as a parameter; min and
	 * pattern are set by the caller.
	 */
	private static FieldMeta field(String code, FieldTypeEnum type, boolean primary, Integer max) {
		FieldMeta field = new FieldMeta();
		field.setCode(code);
		field.setName(code);
		field.setFieldType(type);
		field.setPrimary(primary);
		field.setMandatory(type == FieldTypeEnum.VARCHAR);
		field.setLength(type == FieldTypeEnum.VARCHAR ? 20 : null);
		field.setMax(max);
		return field;
	}
}
