package com.branovik.base.cloud.constants;

public interface BaseCloudConst {

	/**
	 * The conditions write this key literally, so changing it here leaves them unchanged.
	 */
	String CLOUD_PROPERTY_PRE = "base.cloud.type";

	String TYPE_EUREKA= "eureka";
	String TYPE_NACOS = "nacos";
	String TYPE_CONSUL = "consul";
}
