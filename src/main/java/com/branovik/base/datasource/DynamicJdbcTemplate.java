package com.branovik.base.datasource;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.branovik.base.core.util.string.StringUtil;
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
	@Resource
	DataSource dataSource;
	
	// Resolves the data source from the current database context on each call; with none switched,
	// the routing data source, under which a running Spring transaction holds its connection
	public DataSource getDataSource() {
		if (StringUtil.isEmpty(DynamicDataSourceContextHolder.peek())) {
			return dataSource;
		}
		return databaseContext.getDataSource();
	}
}
