package com.branovik.base.service;

/**
 * Warehouses (whcenters) of the WMS; the WMS application implements it.
 */
public interface WhCenterService {

	/**
	 * The code of the warehouse with this id.
	 */
	String getCenterCodeById(String whcenterId);

	/**
	 * The id of the user who manages the warehouse with this id.
	 */
	String getManagerUserId(String whcenterId);
}
