/*
 * Checks that rows read through CommonManager are masked column by column, following the
 * desensitization rules the platform returns for the table. A user not named in the rights sees
 * masked phone, name and card values, while the named user sees the stored ones. When the rules
 * cannot be fetched, the query fails. The table is created with one known row before each test and
 * dropped after it.
 */
package com.branovik.base.handlers;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.branovik.base.mybatisplus.mvc.manager.CommonManager;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class FormDataResultSetFilterTest extends HandlerTestSupport {

	/**
	 * The value is itself a JSON string, which is why the escaping is doubled. It grants the right
	 * to user h002-u9 only.
	 */
	static final String RIGHTS = "\"rights\":\"[{\\\"type\\\":\\\"user\\\",\\\"id\\\":\\\"h002-u9\\\"}]\"";

	@Autowired
	CommonManager commonManager;

	@BeforeEach
	void table() {
		commonManager.execute("create table if not exists h002_person (id_ varchar(20), name_ varchar(40), phone_ varchar(20), card_ varchar(20))");
		commonManager.execute("insert into h002_person values (?, ?, ?, ?)", "h002-1", "张三丰", "13812345678", "110101199001011234");
	}

	@AfterEach
	void drop() {
		commonManager.execute("drop table if exists h002_person");
	}

	@Test
	void rowsAreMaskedByMaskFormulaAndScriptForUsersWithoutTheRight() {
		// There is one rule per calType. Type 1 pads positions 3 to 7, so 13812345678 becomes
		// 138****5678. Type 2 runs a script giving the first character plus two stars. Type 3
		// keeps two leading and two trailing card digits, leaving 14 stars out of 18. The name_
		// column is still masked although the rule names NAME_.
		String rules = "[{\"fieldName\":\"phone_\"," + RIGHTS + ",\"calType\":\"1\","
				+ "\"rules\":\"{\\\"startPosition\\\":3,\\\"endPosition\\\":7,\\\"pad\\\":\\\"*\\\"}\"},"
				+ "{\"fieldName\":\"NAME_\"," + RIGHTS + ",\"calType\":\"2\",\"groovyScript\":\"name_.substring(0, 1) + '**'\"},"
				+ "{\"fieldName\":\"card_\"," + RIGHTS + ",\"calType\":\"3\",\"formula\":\"DesensitizeUtil.idCardNum(target, 2, 2)\"}]";
		// The rules list is embedded once more as a JSON string, under the local/h002_person key
		// of the sensitive lookup.
		PLATFORM.put("sensitive", "local/h002_person", "{\"tableName\":\"h002_person\",\"desensitizationRules\":"
				+ com.branovik.base.core.utils.JsonUtil.toJsonString(rules) + "}");
		signIn("h002-u1", "h002-t1");
		Map<String, Object> masked = commonManager.query("select id_, name_, phone_, card_ from h002_person").get(0);
		assertThat(masked).containsEntry("id_", "h002-1").containsEntry("phone_", "138****5678")
				.containsEntry("name_", "张**").containsEntry("card_", "11**************34");
		// This is the same tenant, but the user listed in RIGHTS, so both columns come back as
		// stored.
		signIn("h002-u9", "h002-t1");
		assertThat(commonManager.query("select id_, name_, phone_, card_ from h002_person").get(0))
				.containsEntry("phone_", "13812345678").containsEntry("name_", "张三丰");
		// with the portal down the rules are unknown: the query fails rather than answer unmasked rows
		PLATFORM.setAvailable(false);
		// The finally restores availability, because later tests share the static platform server.
		try {
			assertThatThrownBy(() -> commonManager.query("select id_, phone_ from h002_person")).hasStackTraceContaining("数据脱敏失败");
		} finally {
			PLATFORM.setAvailable(true);
		}
	}
}
