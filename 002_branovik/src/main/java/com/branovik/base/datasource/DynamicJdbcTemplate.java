package com.branovik.base.datasource;

import com.branovik.base.dynamicdatasource.database.DatabaseContext;

import jakarta.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Named "jdbcTemplate" and marked primary, so plain JdbcTemplate injections receive this
 * context-switching instance.
 */
@Component(value = "jdbcTemplate")
@Primary
public class DynamicJdbcTemplate extends JdbcTemplate{
	@Resource
	DatabaseContext databaseContext;
	
	// Resolves the data source from the current database context on each call
	public DataSource getDataSource() {
		return databaseContext.getDataSource();
	}
}
