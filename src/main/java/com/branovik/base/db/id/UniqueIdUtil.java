package com.branovik.base.db.id;

import com.branovik.base.core.common.id.IdGenerator;
import com.branovik.base.core.utils.AppUtil;

/**
 * Ids for new records, from the application's {@link IdGenerator}.
 */
public class UniqueIdUtil {

	public static String getSuid() {
		return AppUtil.getBean(IdGenerator.class).getNextId();
	}
}
