/*
 * Reads single columns of a warehouse row in table example_whcenter by its id, returning null when
 * no row matches.
 */
package com.branovik.example.wms;

import com.branovik.base.service.WhCenterService;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * This host's warehouses, in table example_whcenter.
 */
@Service
public class ExampleWhCenterService implements WhCenterService {

	private final JdbcTemplate jdbcTemplate;

	public ExampleWhCenterService(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public String getCenterCodeById(String whcenterId) {
		return first("SELECT code_ FROM example_whcenter WHERE id_ = ?", whcenterId);
	}

	@Override
	public String getManagerUserId(String whcenterId) {
		return first("SELECT manager_user_id_ FROM example_whcenter WHERE id_ = ?", whcenterId);
	}

	private String first(String sql, String id) {
		// queryForList avoids the exception queryForObject throws on zero rows. With several rows
		// the first one returned wins, and a null column yields null.
		List<String> values = jdbcTemplate.queryForList(sql, String.class, id);
		return values.isEmpty() ? null : values.get(0);
	}
}
