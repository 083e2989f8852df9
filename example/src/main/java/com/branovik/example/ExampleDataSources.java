/*
 * Serves connection settings from configuration as external and tenant data sources. Each alias or
 * tenant code is a key under example.datasources, and its entries become name/value configs.
 * Tenant lookups reuse the alias lookup, so both share one map.
 */
package com.branovik.example;

import com.branovik.base.dynamicdatasource.database.ExternalDatasourceManager;
import com.branovik.base.dynamicdatasource.model.DataSourceConfig;
import com.branovik.base.dynamicdatasource.model.ExternalDatasource;
import com.branovik.base.dynamicdatasource.tenant.BaseTenantDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The host's external and tenant data sources, read from example.datasources.&lt;alias or tenant&gt;
 * (url, username, password).
 */
@Component
@ConfigurationProperties(prefix = "example")
public class ExampleDataSources extends ExternalDatasourceManager implements BaseTenantDataSource {

	/**
	 * Spring binds this from example.datasources.*; an empty map makes every lookup return null.
	 */
	private Map<String, Map<String, String>> datasources = new HashMap<>();

	public Map<String, Map<String, String>> getDatasources() {
		return datasources;
	}

	public void setDatasources(Map<String, Map<String, String>> datasources) {
		this.datasources = datasources;
	}

	@Override
	public ExternalDatasource getExternalDatasource(String dataSourceAlias) {
		Map<String, String> settings = datasources.get(dataSourceAlias);
		if (settings == null) {
			return null;
		}
		// Each setting becomes one String-typed config named after its key, e.g. url, username and
		// password give three configs.
		List<DataSourceConfig> configs = settings.entrySet().stream()
				.map(e -> new DataSourceConfig().setName(e.getKey()).setType("java.lang.String").setValue(e.getValue()))
				.toList();
		// Driver class and init method are left null; name and alias are both the requested key.
		return new ExternalDatasource() {
			public String getDriverClassName() { return null; }
			public List<DataSourceConfig> getDatasourceConfigList() { return configs; }
			public String getInitMethod() { return null; }
			public String getName() { return dataSourceAlias; }
			public String getAlias() { return dataSourceAlias; }
		};
	}

	@Override
	public ExternalDatasource loadTenantExternalDatasource(String tenantCode) {
		return getExternalDatasource(tenantCode);
	}
}
