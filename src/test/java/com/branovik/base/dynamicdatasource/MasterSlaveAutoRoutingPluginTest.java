/*
 * Checks that the master-slave routing plugin sends MyBatis selects to the slave, here a local
 * PostgreSQL, and writes to the MariaDB master, and that a statement id listed in the
 * master-statement setting also runs on master. The same ds_row table exists in both databases but
 * only PostgreSQL holds a row at first, so the value a select returns shows which side answered.
 */
package com.branovik.base.dynamicdatasource;

import static org.assertj.core.api.Assertions.assertThat;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The listed id uses the binary class name with a dollar sign, since DsMapper is nested in
 * DsTestSupport.
 */
@SpringBootTest(properties = {
		"spring.datasource.dynamic.datasource.slave.url=jdbc:postgresql://127.0.0.1:5432/test",
		"spring.datasource.dynamic.datasource.slave.username=postgres",
		"base.dynamic-datasource.master-slave.master-statement-ids="
				+ "com.branovik.base.dynamicdatasource.DsTestSupport$DsMapper.rename"})
class MasterSlaveAutoRoutingPluginTest {

	@Autowired SqlSessionFactory sqlSessionFactory;
	@Autowired SqlSessionTemplate sqlSessionTemplate;

	@Test
	void selectsGoToSlaveWritesAndListedStatementsToMaster() {
		JdbcTemplate maria = new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/test", "root", ""));
		JdbcTemplate pg = new JdbcTemplate(new DriverManagerDataSource("jdbc:postgresql://127.0.0.1:5432/test", "postgres", ""));
		maria.execute("create or replace table ds_row (id int primary key, name varchar(20))");
		pg.execute("drop table if exists ds_row");
		pg.execute("create table ds_row (id int primary key, name varchar(20))");
		pg.update("insert into ds_row values (1, 'on slave')");
		DsTestSupport.DsMapper mapper = DsTestSupport.mapper(sqlSessionFactory, sqlSessionTemplate);

		// The master table is empty at this point, so this value can only come from the slave.
		assertThat(mapper.name(1)).isEqualTo("on slave");
		mapper.insert(1, "on master");
		assertThat(maria.queryForObject("select name from ds_row where id = 1", String.class)).isEqualTo("on master");
		// an update listed as a master statement, and a select runs on slave still
		assertThat(mapper.rename(1, "renamed")).isEqualTo(1);
		// The rename reported one changed row and the new name shows up on MariaDB, where id 1 was
		// just inserted.
		assertThat(maria.queryForObject("select name from ds_row where id = 1", String.class)).isEqualTo("renamed");
		// The slave's row is unchanged, so this select was still answered by the slave.
		assertThat(mapper.name(1)).isEqualTo("on slave");
		// Dropped so the PostgreSQL table does not linger after the test.
		pg.execute("drop table ds_row");
	}
}
