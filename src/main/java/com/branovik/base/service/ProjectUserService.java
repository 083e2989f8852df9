package com.branovik.base.service;

import java.util.Collection;
import java.util.List;

/**
 * Which projects and warehouses a user is granted in the WMS; the WMS application implements it.
 */
public interface ProjectUserService {

	/**
	 * The ids of the projects granted to the user with this id.
	 */
	List<String> getProjectIdsByUserId(String userId);

	/**
	 * The ids of the current user's projects, those of the sub-warehouses (compartments) included.
	 */
	List<String> getCompartmentProjectIdsByCurrentUser() throws Exception;

	/**
	 * The ids of the warehouses granted to the current user.
	 */
	Collection<String> getWhcenterIdsByCurrentUser();
}
