/*
 * Runs the MyBatis-Plus interceptors in a Spring Boot context with the tenant and data-permission
 * switches on, and checks three things: the tenant column being written and filtered, per-request
 * data permissions narrowing reads, and a method-level table-name switch. Before each test,
 * tables() recreates mp_item and mp_item_2024 empty. The mocked TenantContext answers the current
 * tenant code on every call, so a test changes tenant by re-stubbing it. Data permissions travel
 * as a request attribute bound through RequestContextHolder, and clean() unbinds that request
 * after each test so it cannot reach the next one.
 */
package com.branovik.base.mybatisplus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.when;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.core.datapermission.BaseDataPermission;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.mybatisplus.annotation.DynamicName;
import com.branovik.base.mybatisplus.dao.MpItemDao;
import com.branovik.base.mybatisplus.tenant.handler.MultiTenantHandler;
import com.branovik.base.mybatisplus.tenant.handler.MultiTenantIgnoreResult;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(properties = {"base.mybatis-plus.tenant.enabled=true", "base.data-permission.enabled=true"})
class MybatisPlusInterceptorTest {

	// Bean whose all() carries @DynamicName for mp_item_2024. The third test expects this call to
	// read only that table, while the manager's reads of the same entity stay on mp_item.
	public static class Archive {
		@Autowired
		MpItemDao dao;

		@DynamicName(tableName = "mp_item_2024")
		public List<MpItem> all() {
			return dao.selectList(null);
		}
	}

	@TestConfiguration
	static class Config {
		@Bean
		Archive archive() {
			return new Archive();
		}
	}

	@MockBean
	TenantContext tenantContext;
	@Autowired
	MpItemController.Manager manager;
	@Autowired
	Archive archive;
	@Autowired
	JdbcTemplate jdbc;

	@BeforeEach
	void tables() {
		// Both tables are dropped and rebuilt so that each test sees only its own rows. MpItem.DDL
		// is a format template whose %s takes the table name.
		for (String table : List.of("mp_item", "mp_item_2024")) {
			jdbc.execute("DROP TABLE IF EXISTS " + table);
			jdbc.execute(MpItem.DDL.formatted(table));
		}
	}

	@AfterEach
	void clean() {
		// dataPermissionOfTheRequestLimitsItsTable binds a request to the thread. Without this
		// reset its permissions would still filter reads in later tests.
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	void tenantColumnIsWrittenAndFiltered() throws Exception {
		// Row "a" is written under t1 and "b" under t2. With t2 current, only "b" is visible.
		when(tenantContext.getCurrentTenantCode()).thenReturn("t1");
		manager.create(new MpItem("a", 1));
		when(tenantContext.getCurrentTenantCode()).thenReturn("t2");
		manager.create(new MpItem("b", 2));
		assertThat(manager.getAll()).extracting(MpItem::getName).containsExactly("b");
		// Plain JDBC is not intercepted, so this reads the stored tenant_id_ as it is. It shows
		// that the insert filled in the tenant that was current at the time.
		assertThat(jdbc.queryForObject("SELECT tenant_id_ FROM mp_item WHERE name_ = 'a'", String.class)).isEqualTo("t1");
		// Inside the ignore scope the tenant condition is dropped and both rows show. Closing the
		// scope through try-with-resources restores filtering, which the next assertion checks.
		try (MultiTenantIgnoreResult ignored = MultiTenantHandler.ignore()) {
			assertThat(manager.getAll()).hasSize(2);
		}
		assertThat(manager.getAll()).hasSize(1);
		// the page total counts the tenant's rows only
		assertThat(manager.page(new PageBean(1, 1)).getTotal()).isEqualTo(1);
		// Tenant code "-1" is expected to see every tenant's rows, the same as the "platform" case
		// below.
		when(tenantContext.getCurrentTenantCode()).thenReturn("-1");
		assertThat(manager.getAll()).hasSize(2);
		// "platform" is the auth part's answer for no tenant
		when(tenantContext.getCurrentTenantCode()).thenReturn("platform");
		assertThat(manager.getAll()).hasSize(2);
		// Under "platform" an insert is expected to leave tenant_id_ NULL instead of writing the
		// code.
		manager.create(new MpItem("c", 3));
		assertThat(jdbc.queryForObject("SELECT tenant_id_ FROM mp_item WHERE name_ = 'c'", String.class)).isNull();
	}

	@Test
	void dataPermissionOfTheRequestLimitsItsTable() {
		// "it's" holds a quote, so a permission value containing one has to be bound as a literal
		// for that row to match.
		List.of("a", "b", "it's").forEach(n -> manager.create(new MpItem(n, 1)));
		MockHttpServletRequest request = new MockHttpServletRequest();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		// A request is bound but carries no permission attribute, so no condition is added and all
		// three rows show.
		assertThat(manager.getAll()).hasSize(3);

		// Permissions on the same table are OR'ed. The table name matches regardless of case
		// ("MP_ITEM"), and the entry for "other" does not touch mp_item. The result is "a" or
		// "it's".
		request.setAttribute("request_data_permission", List.of(permission("mp_item", "name_", "a"),
				permission("MP_ITEM", "name_", "it's"), permission("other", "name_", "b")));
		assertThat(manager.getAll()).extracting(MpItem::getName).containsExactlyInAnyOrder("a", "it's");
		// the OR'ed permissions stay within the query's own condition, and the page total counts them only
		assertThat(manager.list(new QueryWrapper<MpItem>().like("name_", "a"))).extracting(MpItem::getName)
				.containsExactly("a");
		// The page holds one row, but its count query carries the same permission condition, so
		// the total is 2.
		assertThat(manager.page(new PageBean(1, 1)).getTotal()).isEqualTo(2);

		// The quotes in this value are compared as part of the literal, so nothing matches and the
		// result is empty instead of every row.
		request.setAttribute("request_data_permission", List.of(permission("mp_item", "name_", "x' OR '1'='1")));
		assertThat(manager.getAll()).isEmpty();
		// A column name carrying extra SQL is refused. The failure surfaces wrapped, with
		// IllegalArgumentException as its root cause.
		request.setAttribute("request_data_permission", List.of(permission("mp_item", "name_ OR 1=1", "a")));
		assertThatThrownBy(() -> manager.getAll()).hasRootCauseInstanceOf(IllegalArgumentException.class);
	}

	@Test
	void dynamicNameMethodReadsItsTable() {
		jdbc.update("INSERT INTO mp_item_2024 (id_, name_) VALUES ('1', 'old')");
		manager.create(new MpItem("new", 1));
		assertThat(archive.all()).extracting(MpItem::getName).containsExactly("old");
		assertThat(manager.getAll()).extracting(MpItem::getName).containsExactly("new");
	}

	// Builds a single permission for one table and column, matching any of the given values.
	private static BaseDataPermission permission(String table, String column, String... values) {
		BaseDataPermission permission = new BaseDataPermission();
		permission.setTableName(table);
		permission.setColumnName(column);
		permission.setValues(List.of(values));
		return permission;
	}
}
