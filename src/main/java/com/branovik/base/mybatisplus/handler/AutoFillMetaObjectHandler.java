/*
 * Sets audit fields on entities as MyBatis-Plus writes them: on insert it fills the creator, the
 * updater, their organization IDs and both timestamps, and on update it fills the updater fields
 * and the update timestamp. The user and organization values come from the BaseContext bean,
 * looked up from the Spring context on every call. Both fill methods then scan the entity class's
 * own declared fields and put the current user's full name into each AutoFillData field that is
 * still null.
 */
package com.branovik.base.mybatisplus.handler;

import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.mybatisplus.annotation.AutoFillData;
import com.branovik.base.mybatisplus.constants.AutoFillConsts;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;

import org.apache.ibatis.reflection.MetaObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 新增、更新时默认填充
 */
public class AutoFillMetaObjectHandler implements MetaObjectHandler {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public void insertFill(MetaObject metaObject) {
		logger.info("start insert fill ....");
		BaseContext baseContext = SpringUtil.getBean(BaseContext.class);
		// Strict fills only write when the property exists with a matching type and is still null,
		// so values the caller already set are kept.
		this.strictInsertFill(metaObject, AutoFillConsts.FIELD_CREATED_BY, String.class, baseContext.getCurrentUserId());
		this.strictInsertFill(metaObject, AutoFillConsts.FIELD_CREATED_BY_ORG_ID, String.class, baseContext.getCurrentOrgId());
		this.strictInsertFill(metaObject, AutoFillConsts.FIELD_CREATED_TIME, LocalDateTime.class, LocalDateTime.now());

		this.strictInsertFill(metaObject, AutoFillConsts.FIELD_UPDATED_BY, String.class, baseContext.getCurrentUserId());
		this.strictInsertFill(metaObject, AutoFillConsts.FIELD_UPDATED_BY_ORG_ID, String.class, baseContext.getCurrentOrgId());
		this.strictInsertFill(metaObject, AutoFillConsts.FIELD_UPDATED_TIME, LocalDateTime.class, LocalDateTime.now());
		Class<?> originalClass = metaObject.getOriginalObject().getClass();
		// getDeclaredFields covers only this class, so AutoFillData fields inherited from a
		// superclass are not filled by this scan.
		Arrays.stream(originalClass.getDeclaredFields()).forEach(f -> {
			AutoFillData annotation = f.getDeclaredAnnotation(AutoFillData.class);
			if (annotation != null && metaObject.getValue(f.getName()) == null) {
				this.setFieldValByName(f.getName(), baseContext.getCurrentUserFullname(), metaObject);
			}
		});
	}

	@Override
	public void updateFill(MetaObject metaObject) {
		logger.info("start update fill ....");
		BaseContext baseContext = SpringUtil.getBean(BaseContext.class);
		this.strictUpdateFill(metaObject, AutoFillConsts.FIELD_UPDATED_BY, String.class, baseContext.getCurrentUserId());
		this.strictUpdateFill(metaObject, AutoFillConsts.FIELD_UPDATED_BY_ORG_ID, String.class, baseContext.getCurrentOrgId());
		// Unlike the strict calls above, this overwrites any existing value, with a timestamp
		// built to match the setter's type.
		this.setFieldValByName(AutoFillConsts.FIELD_UPDATED_TIME, nowOfSetterType(metaObject, AutoFillConsts.FIELD_UPDATED_TIME), metaObject);

		// Update calls may wrap the entity in a parameter map, so its class is read from the
		// "param1" or "et" entry before falling back to the wrapped object's own class.
		Class<?> originalClass = null;
		if (metaObject.getObjectWrapper().hasGetter("param1")) {
			originalClass = metaObject.getObjectWrapper().getGetterType("param1");
		}else if (metaObject.getObjectWrapper().hasGetter("et")){
			originalClass = metaObject.getObjectWrapper().getGetterType("et");
		}
		if (originalClass == null){
			originalClass = metaObject.getOriginalObject().getClass();
		}
		if (originalClass != null) {
			Arrays.stream(originalClass.getDeclaredFields()).forEach(f -> {
				AutoFillData annotation = f.getDeclaredAnnotation(AutoFillData.class);
				if (annotation != null && metaObject.getValue(f.getName()) == null) {
					this.setFieldValByName(f.getName(), baseContext.getCurrentUserFullname(), metaObject);
				}
			});
		}
	}

	/**
	 * Returns the current time as a LocalDateTime, LocalDate or Date to match the property's
	 * setter type, or null for any other type; a Long property, for example, gets null.
	 */
	private Object nowOfSetterType(MetaObject metaObject, String propertyName) {
		Class<?> targetType = metaObject.getSetterType(propertyName);
		Object now = null;
		if (LocalDateTime.class.equals(targetType)) {
			now = LocalDateTime.now();
		} else if (LocalDate.class.equals(targetType)) {
			now = LocalDate.now();
		} else if (Date.class.equals(targetType)) {
			now = new Date();
		}
		return now;
	}

}
