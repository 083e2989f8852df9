package com.branovik.base.mybatisplus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.branovik.base.core.context.AuthenticationContext;
import com.branovik.base.core.domain.query.Direction;
import com.branovik.base.core.domain.query.FieldRelation;
import com.branovik.base.core.domain.query.FieldSort;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.domain.query.QueryOP;
import com.branovik.base.core.event.ExceptionLogEvent;
import com.branovik.base.mybatisplus.util.FieldConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.event.EventListener;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class MybatisPlusCrudTest {

	/**
	 * Static because the listener lives in the Config bean. The test that reads it clears it
	 * first.
	 */
	static final List<ExceptionLogEvent> LOGS = new ArrayList<>();

	@TestConfiguration
	static class Config {
		@Bean
		@Order(Ordered.HIGHEST_PRECEDENCE)
		SecurityFilterChain mpOpenRoutes(HttpSecurity http) throws Exception {
			return http.securityMatcher("/mp/**").authorizeHttpRequests(a -> a.anyRequest().permitAll())
					.csrf(c -> c.disable()).build();
		}

		@EventListener
		void onLog(ExceptionLogEvent event) {
			LOGS.add(event);
		}
	}

	/**
	 * Mock beans are reset after each test, so the stubs are set again in table().
	 */
	@MockBean
	AuthenticationContext authenticationContext;
	@Autowired
	MockMvc mvc;
	@Autowired
	JdbcTemplate jdbc;
	@Autowired
	MpItemController.Manager manager;

	@BeforeEach
	void table() {
		jdbc.execute("DROP TABLE IF EXISTS mp_item");
		jdbc.execute(MpItem.DDL.formatted("mp_item"));
		when(authenticationContext.isAuthenticated()).thenReturn(true);
		when(authenticationContext.getCurrentUserId()).thenReturn("u1");
		when(authenticationContext.getCurrentUserFullname()).thenReturn("User One");
	}

	@Test
	void routesCreateReadUpdateQueryDelete() throws Exception {
		// A successful call answers with state true.
		mvc.perform(post("/mp/items").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"apple\",\"qty\":3}"))
				.andExpect(jsonPath("$.state").value(true));
		MpItem saved = manager.getAll().get(0);
		// id from the generator, audit columns and the @AutoFillData name from the signed-in user
		assertThat(saved.getId()).matches("\\d+");
		assertThat(saved.getCreatedBy()).isEqualTo("u1");
		assertThat(saved.getCreatorName()).isEqualTo("User One");
		assertThat(saved.getCreatedTime()).isNotNull();

		mvc.perform(get("/mp/items/" + saved.getId())).andExpect(jsonPath("$.name").value("apple"));
		// The user is switched before the update, so updatedBy becomes u2 while createdBy stays
		// u1.
		when(authenticationContext.getCurrentUserId()).thenReturn("u2");
		mvc.perform(put("/mp/items").contentType(MediaType.APPLICATION_JSON)
				.content("{\"id\":\"" + saved.getId() + "\",\"qty\":5,\"version\":" + saved.getVersion() + "}"))
				.andExpect(jsonPath("$.state").value(true));
		MpItem updated = manager.get(saved.getId());
		assertThat(updated.getQty()).isEqualTo(5);
		assertThat(updated.getUpdatedBy()).isEqualTo("u2");
		assertThat(updated.getVersion()).isEqualTo(saved.getVersion() + 1);
		assertThat(updated.getCreatedBy()).isEqualTo("u1");

		manager.create(new MpItem("pear", 1));
		manager.create(new MpItem("plum", 2));
		// RIGHT_LIKE with p matches pear and plum but not apple, so total is 2. Sorting by qty
		// descending puts plum (2) first, and page size 2 holds both.
		mvc.perform(post("/mp/items/query").contentType(MediaType.APPLICATION_JSON).content(
				"{\"pageBean\":{\"page\":1,\"pageSize\":2},\"querys\":[{\"property\":\"name\",\"value\":\"p\",\"operation\":\"RIGHT_LIKE\"}],"
						+ "\"sorter\":[{\"property\":\"qty\",\"direction\":\"DESC\"}]}"))
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].name").value("plum"));

		// Deletes one item by path id, then joins the remaining ids with commas for the bulk
		// delete.
		mvc.perform(delete("/mp/items/" + saved.getId())).andExpect(jsonPath("$.state").value(true));
		String ids = manager.getAll().stream().map(MpItem::getId).reduce((a, b) -> a + "," + b).get();
		mvc.perform(delete("/mp/items").param("ids", ids)).andExpect(jsonPath("$.state").value(true));
		assertThat(manager.getAll()).isEmpty();
	}

	@Test
	void groupsNestWithTheirRelationAndNamesAreChecked() {
		for (int i = 1; i <= 5; i++) {
			manager.create(new MpItem("n" + i, i));
		}
		// qty <= 3 AND (name IN ('n1', 'n2') OR name_ = 'n5'), by qty descending
		QueryFilter<MpItem> filter = new QueryFilter<>();
		filter.addQueryField(new QueryField("qty", 3, QueryOP.LESS_EQUAL));
		filter.addFilter("name", List.of("n1", "n2"), QueryOP.IN, FieldRelation.AND, "g");
		// name_ is given as a column name and accepted. qty <= 3 leaves n1 to n3, and the group
		// keeps n1 and n2, so the result is qty 2 then 1.
		filter.addFilter("name_", "n5", QueryOP.EQUAL, FieldRelation.OR, "g");
		filter.getSorter().add(new FieldSort("qty", Direction.DESC));
		assertThat(manager.queryNoPage(filter)).extracting(MpItem::getQty).containsExactly(2, 1);
		assertThat(manager.count(filter)).isEqualTo(2L);

		// A field name carrying SQL makes the next query fail with IllegalArgumentException.
		filter.addQueryField(new QueryField("qty_ = 1 OR 1", 1, QueryOP.EQUAL));
		assertThatThrownBy(() -> manager.queryNoPage(filter)).isInstanceOf(IllegalArgumentException.class);
	}

	@Test
	void propertyAndColumnConvertThroughTheResultMap() {
		// Conversion follows the entity's result map regardless of the column's case. A name it
		// does not map comes back unchanged.
		assertThat(FieldConvertUtil.property2Field("creatorName", MpItem.class)).isEqualTo("creator_name_");
		assertThat(FieldConvertUtil.field2Property("CREATOR_NAME_", MpItem.class)).isEqualTo("creatorName");
		assertThat(FieldConvertUtil.property2Field("unmapped", MpItem.class)).isEqualTo("unmapped");
	}

	@Test
	void badSqlAnswersBadSqlAndLogsTheError() throws Exception {
		// LOGS is static and shared by the class, so it is emptied first.
		LOGS.clear();
		// The table lacks this column, so the database fails. The reply is 500 with the bad-SQL
		// message, and a single log event records the request URL.
		mvc.perform(post("/mp/items/query").contentType(MediaType.APPLICATION_JSON)
				.content("{\"querys\":[{\"property\":\"no_such_column_\",\"value\":1}]}"))
				.andExpect(status().isInternalServerError()).andExpect(jsonPath("$.code").value(500))
				.andExpect(jsonPath("$.message").value("SQL语句错误"));
		assertThat(LOGS).singleElement().satisfies(e -> assertThat(e.getLog().get("reqUrl").asText()).isEqualTo("/mp/items/query"));
	}
}
