/*
 * Drives CommonManager's SQL helpers against one scratch table. It covers bound ? and #{name}
 * values, paged queries, QueryFilter conditions with property-to-column mapping, refusal of unsafe
 * field and table names, and batch insert, update and delete with their counts. The first test
 * builds its state step by step, so each assertion depends on the calls before it. The second test
 * checks that the JSON mapper writes a Druid NClob proxy as its text.
 */
package com.branovik.base.mybatisplus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alibaba.druid.proxy.jdbc.DataSourceProxy;
import com.alibaba.druid.proxy.jdbc.NClobProxyImpl;
import com.branovik.base.core.common.exception.bean.SystemException;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.FieldRelation;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.domain.query.QueryOP;
import com.branovik.base.mybatisplus.mvc.manager.CommonManager;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.NClob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class CommonManagerTest {

	@Autowired
	CommonManager commonManager;
	@Autowired
	ObjectMapper objectMapper;

	@Test
	void sqlRunsWithBoundValuesAndPages() {
		commonManager.execute("DROP TABLE IF EXISTS mp_common");
		commonManager.execute("CREATE TABLE mp_common (id_ VARCHAR(8) PRIMARY KEY, kind_code VARCHAR(8), note_ VARCHAR(20))");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = 1; i <= 5; i++) {
			rows.add(new HashMap<>(Map.of("id_", "r" + i, "kind_code", i % 2 == 0 ? "even" : "odd", "note_", "n" + i)));
		}
		// Five rows are written in batches of two (2, 2, 1), and the result is the total written.
		assertThat(commonManager.batchInsert("mp_common", rows, 2)).isEqualTo(5);

		// Only the two ? outside quotes are bound. The '?' inside the literal stays text, and it's
		// keeps its apostrophe.
		assertThat(commonManager.execute("UPDATE mp_common SET note_ = ? WHERE id_ = ? AND note_ <> '?'", "it's", "r1")).isEqualTo(1);
		// #{id} is bound by name from the map.
		assertThat(commonManager.query("SELECT note_ FROM mp_common WHERE id_ = #{id}", Map.<String, Object>of("id", "r1")))
				.singleElement().isEqualTo(Map.of("note_", "it's"));

		// Page 2 with size 2 gives r3 and r4 in id order, while total still counts all 5 rows.
		PageList<Map<String, Object>> page = commonManager.query("SELECT * FROM mp_common ORDER BY id_", new PageBean(2, 2));
		assertThat(page.getTotal()).isEqualTo(5);
		assertThat(page.getRows()).extracting(r -> r.get("id_")).containsExactly("r3", "r4");

		// a property is read as T's snake-case column
		QueryFilter<Object> filter = new QueryFilter<>();
		// With id_ in r1 to r3, the odd rows are r1 and r3, giving a total of 2.
		filter.addFilter("kindCode", "odd", QueryOP.EQUAL, FieldRelation.AND, null);
		filter.addFilter("id_", List.of("r1", "r2", "r3"), QueryOP.IN, FieldRelation.AND, null);
		assertThat(commonManager.query("SELECT * FROM mp_common", filter).getTotal()).isEqualTo(2);
		// A field name carrying SQL text makes the query fail with SystemException instead of
		// running.
		filter.addFilter("kindCode) OR (1=1", "x", QueryOP.EQUAL, FieldRelation.OR, null);
		assertThatThrownBy(() -> commonManager.queryByCustomSqlNoPage("SELECT * FROM mp_common", filter))
				.isInstanceOf(SystemException.class);

		rows.get(0).put("note_", null);
		rows.get(1).put("note_", null);
		rows.get(1).put("kind_code", "none");
		// With true as the last argument, null values leave their columns alone. r1 keeps it's, r2
		// keeps n2, and only kind_code none is written.
		assertThat(commonManager.batchUpdate("mp_common", "id_", rows.subList(0, 2), true)).isEqualTo(2);
		assertThat(commonManager.query("SELECT kind_code, note_ FROM mp_common WHERE id_ IN (?, ?) ORDER BY id_", "r1", "r2"))
				.containsExactly(Map.of("kind_code", "odd", "note_", "it's"), Map.of("kind_code", "none", "note_", "n2"));

		// rx matches no row, so 3 of the 4 ids are deleted, leaving r4 and r5.
		assertThat(commonManager.batchDelete("mp_common", "id_", List.of("r1", "r2", "r3", "rx"), 3)).isEqualTo(3);
		assertThat(commonManager.query("SELECT id_ FROM mp_common")).hasSize(2);
		// A table name carrying extra SQL is refused, so the plain DROP below still finds the
		// table.
		assertThatThrownBy(() -> commonManager.batchDelete("mp_common; DROP TABLE mp_common", "id_", List.of("r4")))
				.isInstanceOf(IllegalArgumentException.class);
		commonManager.execute("DROP TABLE mp_common");
	}

	@Test
	void anNClobCellIsWrittenAsItsText() throws Exception {
		NClob nclob = mock(NClob.class);
		// as a driver keeps the JDBC contract: the ASCII stream cannot carry Chinese text, the character stream does
		when(nclob.getAsciiStream()).thenReturn(new ByteArrayInputStream("备注".getBytes(StandardCharsets.US_ASCII)));
		when(nclob.getCharacterStream()).thenReturn(new StringReader("备注"));
		// Encoding with US_ASCII replaces each Chinese character by ?, so the expected text can
		// only come from the character stream.
		assertThat(objectMapper.writeValueAsString(new NClobProxyImpl(mock(DataSourceProxy.class), null, nclob))).isEqualTo("\"备注\"");
	}
}
