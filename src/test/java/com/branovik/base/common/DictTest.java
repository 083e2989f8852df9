/*
 * Checks the dictionary contract on enums: a constant exposes a code and a display name, the
 * enum's DictType annotation names the dictionary, IDict builds an i18n key and finds constants by
 * code, and UnifiedTaskStatusEnum.fromStatus maps raw statuses to localised names. Misses are
 * expected to give null, and an enum without a key gives a fallback text instead.
 */
package com.branovik.base.common;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;
import com.branovik.base.enums.store.ContainerTypeEnum;
import com.branovik.base.enums.device.UnifiedTaskStatusEnum;
import com.branovik.base.enums.store.WmsFlowNodeAttrDict;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.i18n.LocaleContextHolder;

class DictTest extends CommonTestSupport {

	@AfterEach
	void resetLocale() {
		// The English locale set in the first test lives on the thread, so it is reset here to
		// keep it out of later tests.
		LocaleContextHolder.resetLocaleContext();
	}

	@Test
	void dictionaryGivesCodeNameAndI18nKeyAndIsFoundByCode() {
		IDict<String> done = UnifiedTaskStatusEnum.DONE;
		assertThat(done.getCode()).isEqualTo("Done");
		assertThat(done.getName()).isEqualTo("完成");
		assertThat(UnifiedTaskStatusEnum.class.getAnnotation(DictType.class).name()).isEqualTo("统一任务状态");
		// The key joins the dictionary prefix and the code with a dot, here UNIFIED_TASK_STATUS
		// and Done.
		assertThat(IDict.getI18nKey(done)).isEqualTo("UNIFIED_TASK_STATUS.Done");
		assertThat(IDict.getByValue(UnifiedTaskStatusEnum.class, "Done")).isSameAs(UnifiedTaskStatusEnum.DONE);
		assertThat(IDict.getByValue(WmsFlowNodeAttrDict.class, "allowOutOfStock")).isSameAs(WmsFlowNodeAttrDict.ALLOW_OUT_OF_STOCK);
		// the enum's own lookup: a raw status, trimmed and lower-cased, to its localised name
		LocaleContextHolder.setLocale(Locale.ENGLISH);
		assertThat(UnifiedTaskStatusEnum.fromStatus(" done ")).isEqualTo("Done");
		// A numeric status string is accepted too and resolves to the same name as the text form.
		assertThat(UnifiedTaskStatusEnum.fromStatus("3")).isEqualTo("Done");
	}

	@Test
	void missesGiveNullAndAnUnmarkedDictionaryHasNoKey() {
		assertThat(IDict.getByValue(UnifiedTaskStatusEnum.class, "NoSuchCode")).isNull();
		// The all-capital spelling is expected to miss, as is a blank string.
		assertThat(UnifiedTaskStatusEnum.fromStatus("DONE")).isNull();
		assertThat(UnifiedTaskStatusEnum.fromStatus(" ")).isNull();
		// ContainerTypeEnum gives the fallback text unknownKey rather than a key or null.
		assertThat(IDict.getI18nKey(ContainerTypeEnum.values()[0])).isEqualTo("unknownKey");
	}
}
