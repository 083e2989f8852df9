/*
 * Tests each ITenantInitHandler on a separate MariaDB database w002_tenant. The handlers reach it
 * as data source "w002" through DatabaseContext.switchDS, while the static DB template reaches it
 * directly to set up and inspect the tables. tables() recreates the database once for the class
 * with template rows marked tenant "-1", and drop() removes it at the end. The first test runs all
 * six handlers for tenant t1 and checks which rows were copied and that their ids are new. The
 * second test checks that the injected JdbcTemplate follows the switched data source and joins
 * Spring transactions.
 */
package com.branovik.base.wms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.branovik.base.dynamicdatasource.database.DatabaseContext;
import com.branovik.base.tenant.ITenantInitHandler;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Each tenant init handler copies the template rows of tenant -1 to a new tenant with new ids, in
 * database w002_tenant, reached as data source w002 through DatabaseContext.
 */
class WmsTenantInitTest extends WmsTestSupport {

	static final String URL = "jdbc:mariadb://127.0.0.1:3306/w002_tenant";
	/**
	 * A direct connection that bypasses DatabaseContext, so setup and checks do not depend on the
	 * code under test.
	 */
	static final JdbcTemplate DB = new JdbcTemplate(new DriverManagerDataSource(URL, "root", ""));
	/**
	 * The text is more than 7000 characters long, so the copy of a LONGTEXT value has to be
	 * complete to compare equal.
	 */
	static final String LONG_HTML = "<div class='x'>" + "y".repeat(7000) + "</div>";

	@Autowired
	DatabaseContext databaseContext;
	@Autowired
	List<ITenantInitHandler> handlers;
	@Autowired
	TransactionTemplate tx;

	@BeforeAll
	static void tables() {
		// Uses the "test" database to recreate w002_tenant, so every run starts from an empty
		// database.
		new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/test", "root", ""))
				.execute("CREATE OR REPLACE DATABASE w002_tenant");
		DB.execute("CREATE TABLE uc_demension (ID_ VARCHAR(32), CODE_ VARCHAR(32), IS_DEFAULT_ INT, TENANT_ID_ VARCHAR(32))");
		DB.execute("CREATE TABLE portal_sys_logs_settings (ID_ VARCHAR(32), MODULE_ VARCHAR(32), TENANT_ID_ VARCHAR(32), DATA_ BLOB)");
		DB.execute("CREATE TABLE portal_sys_type (ID_ VARCHAR(32), TYPE_KEY_ VARCHAR(32), TENANT_ID_ VARCHAR(32))");
		DB.execute("CREATE TABLE portal_news_tree_ (ID_ VARCHAR(32), NAME_ VARCHAR(32), PARENT_ID_ VARCHAR(32), PATH_ VARCHAR(64), TENANT_ID_ VARCHAR(32))");
		DB.execute("CREATE TABLE portal_sys_layout_manage (ID VARCHAR(32), NAME_ VARCHAR(32), IS_DEF INT, DESIGN_HTML LONGTEXT, TENANT_ID_ VARCHAR(32), ICON_ BLOB)");
		DB.execute("CREATE TABLE QRTZ_JOB_DETAILS (SCHED_NAME VARCHAR(32), JOB_NAME VARCHAR(64), JOB_GROUP VARCHAR(32), JOB_CLASS_NAME VARCHAR(64))");
		// Only rows with TENANT_ID_ "-1" are templates. Row 3 belongs to t9 and must not be
		// copied.
		DB.update("INSERT INTO uc_demension VALUES ('1', 'org', 1, '-1'), ('2', 'extra', 0, '-1'), ('3', 'org', 1, 't9')");
		// The doubled quote stores it's. The BLOB values, one of them NULL, check that binary data
		// is copied.
		DB.update("INSERT INTO portal_sys_logs_settings VALUES ('1', 'it''s', '-1', X'00FF'), ('2', 'uc', '-1', NULL)");
		DB.update("INSERT INTO portal_sys_type VALUES ('1', 'default', '-1'), ('2', 'flow', '-1'), ('3', 'other', '-1')");
		DB.update("INSERT INTO portal_news_tree_ VALUES ('1', 'root', '0', '1.', '-1'), ('2', 'leaf', '1', '1.2.', '-1')");
		DB.update("INSERT INTO portal_sys_layout_manage VALUES ('1', 'home', 1, ?, '-1', X'01'), ('2', 'mine', 0, 'x', '-1', NULL)", LONG_HTML);
		// Here the tenant is held in JOB_GROUP, not a TENANT_ID_ column.
		DB.update("INSERT INTO QRTZ_JOB_DETAILS VALUES ('s', '流程定时启动任务类', '-1', 'Job'), ('s', 'other', '-1', 'Job')");
	}

	@AfterAll
	static void drop() {
		DB.execute("DROP DATABASE IF EXISTS w002_tenant");
	}

	@Test
	void eachHandlerCopiesTheTemplateRowsToTheTenant() throws Exception {
		databaseContext.addDataSource("w002", new DriverManagerDataSource(URL, "root", ""), true);
		assertThat(handlers).hasSize(6);
		for (ITenantInitHandler handler : handlers) {
			// Each handler runs with w002 selected only for the duration of its call.
			databaseContext.switchDS("w002", () -> handler.handle("t1"));
		}
		// The expected copies are: in uc_demension, only "org", not "extra" or t9's row; in
		// portal_sys_type, "default" and "flow" but not "other"; in the news tree, only the root
		// path "1."; and in the layout table, only the home row with its full HTML.
		assertThat(copied("uc_demension", "CODE_")).containsExactly("org");
		assertThat(copied("portal_sys_logs_settings", "MODULE_")).containsExactly("it's", "uc");
		assertThat(copied("portal_sys_type", "TYPE_KEY_")).containsExactly("default", "flow");
		assertThat(copied("portal_news_tree_", "PATH_")).containsExactly("1.");
		assertThat(copied("portal_sys_layout_manage", "DESIGN_HTML")).containsExactly(LONG_HTML);
		// binary values are copied too
		assertThat(copied("portal_sys_logs_settings", "HEX(DATA_)")).containsExactly(null, "00FF");
		assertThat(copied("portal_sys_layout_manage", "HEX(ICON_)")).containsExactly("01");
		// Of the two template jobs, only the named one is copied, under group t1.
		assertThat(DB.queryForList("SELECT JOB_NAME FROM QRTZ_JOB_DETAILS WHERE JOB_GROUP = 't1'", String.class))
				.containsExactly("流程定时启动任务类");
		// The copied rows get fresh ids, none equal to a template id and none repeated.
		for (String table : List.of("uc_demension", "portal_sys_logs_settings", "portal_sys_type", "portal_news_tree_")) {
			assertThat(DB.queryForList("SELECT ID_ FROM " + table + " WHERE TENANT_ID_ = 't1'", String.class))
					.doesNotContain("1", "2", "3").doesNotHaveDuplicates();
		}
		// This table's key column is ID, not ID_, so it is checked on its own.
		assertThat(DB.queryForObject("SELECT ID FROM portal_sys_layout_manage WHERE TENANT_ID_ = 't1'", String.class))
				.isNotIn("1", "2");
	}

	@Test
	void dynamicJdbcTemplateRunsOnTheContextsDataSourceAndInTheTransaction() throws Exception {
		databaseContext.addDataSource("w002", new DriverManagerDataSource(URL, "root", ""), true);
		// switchDS returns the callable's result. Inside it, the shared JdbcTemplate reports
		// w002_tenant, and once it returns the template is back on "test".
		assertThat(databaseContext.switchDS("w002", () -> jdbc.queryForObject("SELECT DATABASE()", String.class)))
				.isEqualTo("w002_tenant");
		assertThat(jdbc.queryForObject("SELECT DATABASE()", String.class)).isEqualTo("test");

		jdbc.execute("CREATE OR REPLACE TABLE w002_tx (id_ INT)");
		// The exception rolls back the insert made inside the transaction, so the count afterwards
		// is 0.
		assertThatThrownBy(() -> tx.executeWithoutResult(s -> {
			jdbc.update("INSERT INTO w002_tx VALUES (1)");
			throw new IllegalStateException("undo");
		})).hasMessage("undo");
		assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM w002_tx", Integer.class)).isZero();
		jdbc.execute("DROP TABLE w002_tx");
	}

	/**
	 * column may be an expression such as HEX(DATA_). Results are limited to tenant t1 and ordered
	 * by that column, so the lists compare in a fixed order.
	 */
	private List<String> copied(String table, String column) {
		return DB.queryForList("SELECT " + column + " FROM " + table + " WHERE TENANT_ID_ = 't1' ORDER BY " + column,
				String.class);
	}

}
