/*
 * Integration test of the dynamic data-source layer against a local MariaDB, whose test database
 * is the master, and a local PostgreSQL reached under the alias pg. DatabaseContext switches the
 * thread to another data source for one call and then restores it; DataSourceUtil registers
 * sources under tenant-prefixed keys; TenantDataSourceFilter routes a request to its tenant's
 * database; and writes made on several sources inside one Spring transaction commit or roll back
 * together. Each test runs as tenant dst, set before and cleared after.
 */
package com.branovik.base.dynamicdatasource;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.baomidou.dynamic.datasource.DynamicRoutingDataSource;
import com.baomidou.dynamic.datasource.exception.CannotFindDataSourceException;
import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.branovik.base.core.context.TenantContext;
import com.branovik.base.dynamicdatasource.database.DatabaseContext;
import com.branovik.base.dynamicdatasource.database.DatabaseSwitchResult;
import com.branovik.base.dynamicdatasource.database.MybatisFirstCacheHandler;
import com.branovik.base.dynamicdatasource.tenant.TenantDataSourceFilter;
import com.branovik.base.dynamicdatasource.transaction.DynamicDSConnectionContextHolder;
import com.branovik.base.dynamicdatasource.util.DataSourceUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
@Import(DsTestSupport.HostConfig.class)
class DatabaseContextTest {

	@Autowired DatabaseContext databaseContext;
	@Autowired TenantContext tenantContext;
	@Autowired JdbcTemplate jdbc;
	@Autowired TransactionTemplate tx;
	@Autowired SqlSessionFactory sqlSessionFactory;
	@Autowired SqlSessionTemplate sqlSessionTemplate;
	@Autowired MybatisFirstCacheHandler firstCacheHandler;
	@Autowired TenantDataSourceFilter tenantDataSourceFilter;
	@Autowired DynamicRoutingDataSource routingDataSource;
	/**
	 * Fetched per test from the SqlSessionTemplate, so its calls join any surrounding Spring
	 * transaction.
	 */
	DsTestSupport.DsMapper mapper;

	/**
	 * Creates the three databases and recreates their ds_row table; create or replace drops rows
	 * left by earlier runs, so every run starts empty.
	 */
	@BeforeAll
	static void schemas() throws Exception {
		JdbcTemplate root = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/test", "root", ""));
		for (String db : new String[] {"test", "ds_other", "ds_acme"}) {
			root.execute("create database if not exists " + db);
			root.execute("create or replace table " + db + ".ds_row (id int primary key, name varchar(20))");
		}
	}

	@BeforeEach
	void tenant() {
		// Data-source keys carry this tenant code as a prefix, as the dst_util key below shows.
		tenantContext.setTenantCodeThreadLocal("dst");
		mapper = DsTestSupport.mapper(sqlSessionFactory, sqlSessionTemplate);
	}

	@AfterEach
	void clean() {
		tenantContext.cleanAll();
	}

	@Test
	void switchDSRunsOnAliasAndReturns() throws Exception {
		// The supplier runs on pg and its value is returned; afterwards no routing key is left on
		// the stack and plain queries are back on MariaDB.
		String onPg = databaseContext.switchDS("pg", () -> jdbc.queryForObject("select version()", String.class));
		assertThat(onPg).contains("PostgreSQL");
		assertThat(DynamicDataSourceContextHolder.peek()).isNull();
		assertThat(jdbc.queryForObject("select version()", String.class)).containsIgnoringCase("mariadb");

		// The function form hands the callback a DatabaseSwitchResult describing the switched
		// source, here read for its database type.
		String dbType = databaseContext.switchDS("pg", DatabaseSwitchResult::getDbType);
		assertThat(dbType).isEqualTo("postgresql");
		assertThat(databaseContext.getDbType()).isEqualTo("mariadb");
		assertThat(databaseContext.getDataSourceByAlias("pg")).isNotNull();

		AtomicReference<Exception> error = new AtomicReference<>();
		// With an error handler, a blank alias is reported to the handler as
		// IllegalArgumentException instead of being thrown.
		databaseContext.switchDS("", () -> { }, error::set);
		assertThat(error.get()).isInstanceOf(IllegalArgumentException.class);

		// strict: an alias no data source answers fails the switch, and leaves no key behind
		routingDataSource.setStrict(true);
		try {
			databaseContext.switchDS("nowhere", () -> { }, error::set);
			assertThat(error.get()).isInstanceOf(CannotFindDataSourceException.class);
			assertThat(DynamicDataSourceContextHolder.peek()).isNull();
		} finally {
			// Strict mode lives on the shared routing data source, so it is turned back off in
			// finally, together with any leftover key.
			routingDataSource.setStrict(false);
			DynamicDataSourceContextHolder.clear();
		}
	}

	@Test
	void dataSourceUtilAddsListsAndRemoves() throws Exception {
		DataSource added = new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/ds_other", "root", "");
		DataSourceUtil.addDataSource("util", added, false);
		// The map key is the tenant code, an underscore and the alias, while lookup and removal
		// take the bare alias.
		assertThat(DataSourceUtil.getDataSources()).containsKey("dst_util");
		assertThat(DataSourceUtil.getDataSourceByAlias("util")).isSameAs(added);
		DataSourceUtil.removeDataSource("util");
		assertThat(DataSourceUtil.getDataSources()).doesNotContainKey("dst_util");
	}

	@Test
	void tenantFilterRunsRequestOnTenantMaster() throws Exception {
		// Under tenant acme an ordinary path runs on ds_acme, while the /tenant/list path and the
		// platform tenant stay on the master database test.
		assertThat(databaseOfRequest("/orders", "acme")).isEqualTo("ds_acme");
		assertThat(databaseOfRequest("/tenant/list", "acme")).isEqualTo("test");
		assertThat(databaseOfRequest("/orders", "platform")).isEqualTo("test");
	}

	@Test
	void tenantSwitchFallsBackToAndKeepsTheThreadsTenant() {
		// Reports both the tenant code seen inside the call and the database the query ran on.
		Supplier<String> seen = () -> tenantContext.getCurrentTenantCode() + "/" + jdbc.queryForObject("select database()", String.class);
		assertThat(databaseContext.switchTenantDSByTenantCode("acme", seen)).isEqualTo("acme/ds_acme");
		// The switch only lasts for the call; the thread's tenant dst is back afterwards.
		assertThat(tenantContext.getCurrentTenantCode()).isEqualTo("dst");
		tenantContext.setTenantCodeThreadLocal("acme");
		// A null tenant code falls back to the tenant already on the thread.
		assertThat(databaseContext.switchTenantDSByTenantCode(null, seen)).isEqualTo("acme/ds_acme");
	}

	private String databaseOfRequest(String uri, String tenant) throws Exception {
		tenantContext.setTenantCodeThreadLocal(tenant);
		AtomicReference<String> seen = new AtomicReference<>();
		// The chain lambda runs inside the filter, so the query sees the data source the filter
		// chose.
		tenantDataSourceFilter.doFilter(new MockHttpServletRequest("GET", uri), new MockHttpServletResponse(),
				(req, res) -> seen.set(jdbc.queryForObject("select database()", String.class)));
		return seen.get();
	}

	@Test
	void writesAfterSwitchCommitAndRollBackWithTheTransaction() {
		// Both inserts use id 1 but land in different databases, and both are committed with the
		// outer transaction.
		tx.executeWithoutResult(s -> {
			mapper.insert(1, "master");
			onOther(() -> mapper.insert(1, "other"));
		});
		assertThat(jdbc.queryForObject("select name from test.ds_row where id = 1", String.class)).isEqualTo("master");
		assertThat(jdbc.queryForObject("select name from ds_other.ds_row where id = 1", String.class)).isEqualTo("other");

		// Throwing from the callback rolls back the master insert and the insert made after
		// switching to other.
		assertThatThrownBy(() -> tx.executeWithoutResult(s -> {
			mapper.insert(2, "master");
			onOther(() -> mapper.insert(2, "other"));
			throw new IllegalStateException("undo");
		})).hasMessage("undo");
		assertThat(jdbc.queryForObject("select count(*) from test.ds_row where id = 2", Integer.class)).isZero();
		assertThat(jdbc.queryForObject("select count(*) from ds_other.ds_row where id = 2", Integer.class)).isZero();
	}

	@Test
	void everyPendingConnectionEndsWhenACommitFails() throws Exception {
		Connection first = mock(Connection.class);
		Connection second = mock(Connection.class);
		// Both commits fail, yet commit is expected to reach both connections, close each one and
		// surface the SQLException as the root cause.
		doThrow(new SQLException("lost")).when(first).commit();
		doThrow(new SQLException("lost")).when(second).commit();
		DynamicDSConnectionContextHolder.push(first);
		DynamicDSConnectionContextHolder.push(second);
		DynamicDSConnectionContextHolder.poll();
		DynamicDSConnectionContextHolder.poll();
		assertThatThrownBy(DynamicDSConnectionContextHolder::commit).hasRootCauseMessage("lost");
		verify(first).close();
		verify(second).close();
		// After the failed commit, a rollback does not touch the first connection.
		DynamicDSConnectionContextHolder.rollback();
		verify(first, never()).rollback();
	}

	private void onOther(Supplier<Integer> work) {
		// The handler rethrows, so a failed switch aborts the surrounding transaction instead of
		// being swallowed.
		databaseContext.switchDS("other", work, e -> {
			throw new IllegalStateException(e);
		});
	}

	@Test
	void firstLevelCacheIsCleared() {
		// Inserted through JdbcTemplate on the master database, outside the transaction.
		jdbc.update("insert into ds_row(id, name) values(3, 'before')");
		tx.executeWithoutResult(s -> {
			assertThat(mapper.name(3)).isEqualTo("before");
			// This update bypasses MyBatis, so the next select is answered from the session's
			// first-level cache and still reads before until clearCache empties it.
			jdbc.update("update ds_row set name = 'after' where id = 3");
			assertThat(mapper.name(3)).isEqualTo("before");
			firstCacheHandler.clearCache();
			assertThat(mapper.name(3)).isEqualTo("after");
		});
	}
}
