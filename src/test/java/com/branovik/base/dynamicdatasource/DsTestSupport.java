/*
 * Supplies the host-side pieces the dynamic data-source tests need. URLS is the one table behind
 * both an ExternalDatasourceManager bean and a BaseTenantDataSource bean, so an external alias
 * such as pg and a tenant code such as acme resolve through the same external method to connection
 * settings. DsMapper holds the three statements the tests run on ds_row and is registered on
 * demand by mapper.
 */
package com.branovik.base.dynamicdatasource;

import com.branovik.base.dynamicdatasource.database.ExternalDatasourceManager;
import com.branovik.base.dynamicdatasource.model.DataSourceConfig;
import com.branovik.base.dynamicdatasource.model.ExternalDatasource;
import com.branovik.base.dynamicdatasource.tenant.BaseTenantDataSource;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * What a host supplies for the dynamic data-source tests: external data sources and tenant
 * data sources read from settings, and a mapper.
 */
public class DsTestSupport {

	/** alias or tenant -> JDBC url; user root, except on PostgreSQL */
	static final Map<String, String> URLS = Map.of(
			"pg", "jdbc:postgresql://127.0.0.1:5432/test",
			"other", "jdbc:mariadb://127.0.0.1:3306/ds_other",
			"acme", "jdbc:mariadb://127.0.0.1:3306/ds_acme");

	/**
	 * The SQL names no schema, so each statement runs on whichever database the current routing
	 * selects.
	 */
	public interface DsMapper {
		@Select("select name from ds_row where id = #{id}")
		String name(int id);

		@Insert("insert into ds_row(id, name) values(#{id}, #{name})")
		int insert(@org.apache.ibatis.annotations.Param("id") int id, @org.apache.ibatis.annotations.Param("name") String name);

		@Update("update ds_row set name = #{name} where id = #{id}")
		int rename(@org.apache.ibatis.annotations.Param("id") int id, @org.apache.ibatis.annotations.Param("name") String name);
	}

	static DsMapper mapper(SqlSessionFactory factory, SqlSessionTemplate template) {
		// MyBatis refuses to register the same mapper type twice and several tests call this, so
		// registration only happens on the first call.
		if (!factory.getConfiguration().hasMapper(DsMapper.class)) {
			factory.getConfiguration().addMapper(DsMapper.class);
		}
		return template.getMapper(DsMapper.class);
	}

	/**
	 * Returns null for any name absent from URLS, such as nowhere.
	 */
	static ExternalDatasource external(String alias) {
		String url = URLS.get(alias);
		if (url == null) {
			return null;
		}
		// PostgreSQL is reached as postgres and MariaDB as root, both with an empty password.
		String user = url.contains("postgresql") ? "postgres" : "root";
		return new ExternalDatasource() {
			public String getDriverClassName() { return null; }
			public List<DataSourceConfig> getDatasourceConfigList() {
				// Connection settings are passed as name, type and value entries rather than as
				// typed fields.
				return List.of(config("url", url), config("username", user), config("password", ""));
			}
			public String getInitMethod() { return null; }
			public String getName() { return alias; }
			public String getAlias() { return alias; }
		};
	}

	private static DataSourceConfig config(String name, String value) {
		return new DataSourceConfig().setName(name).setType("java.lang.String").setValue(value);
	}

	@TestConfiguration
	public static class HostConfig {
		@Bean
		ExternalDatasourceManager hostExternalDatasourceManager() {
			return new ExternalDatasourceManager() {
				@Override
				public ExternalDatasource getExternalDatasource(String dataSourceAlias) {
					return external(dataSourceAlias);
				}
			};
		}

		@Bean
		BaseTenantDataSource hostTenantDataSource() {
			// The tenant source reuses external, so a tenant code is looked up in URLS exactly
			// like an alias.
			return DsTestSupport::external;
		}
	}
}
