/*
 * Answers grant queries from table example_project_user, where each row links a user, a project
 * and a warehouse. The queries run through JdbcTemplate directly, take the current user's id from
 * BaseContext and drop duplicates with DISTINCT. When no rows match, the result is an empty list.
 */
package com.branovik.example.wms;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.service.ProjectUserService;

import java.util.Collection;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * This host's grants of projects in warehouses to users, in table example_project_user.
 */
@Service
public class ExampleProjectUserService implements ProjectUserService {

	private final JdbcTemplate jdbcTemplate;
	private final BaseContext baseContext;

	public ExampleProjectUserService(JdbcTemplate jdbcTemplate, BaseContext baseContext) {
		this.jdbcTemplate = jdbcTemplate;
		this.baseContext = baseContext;
	}

	@Override
	public List<String> getProjectIdsByUserId(String userId) {
		// Looks up any given user, not only the current one.
		return jdbcTemplate.queryForList("SELECT DISTINCT project_id_ FROM example_project_user WHERE user_id_ = ?",
				String.class, userId);
	}

	/**
	 * The projects of every warehouse the current user is granted, whoever they are granted to.
	 */
	@Override
	public List<String> getCompartmentProjectIdsByCurrentUser() {
		// The subquery finds the current user's warehouses, and all projects in them are returned.
		// If U has (W1, P1) and V has (W1, P2), U gets both P1 and P2.
		return jdbcTemplate.queryForList("SELECT DISTINCT project_id_ FROM example_project_user WHERE whcenter_id_ IN "
				+ "(SELECT whcenter_id_ FROM example_project_user WHERE user_id_ = ?)", String.class,
				baseContext.getCurrentUserId());
	}

	@Override
	public Collection<String> getWhcenterIdsByCurrentUser() {
		return jdbcTemplate.queryForList("SELECT DISTINCT whcenter_id_ FROM example_project_user WHERE user_id_ = ?",
				String.class, baseContext.getCurrentUserId());
	}
}
