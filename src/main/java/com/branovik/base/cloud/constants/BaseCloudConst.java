package com.branovik.base.cloud.constants;

public interface BaseCloudConst {

	/**
	 * Key of the property naming the registry type; the conditions read it.
	 */
	String CLOUD_PROPERTY_PRE = "base.cloud.type";

	String TYPE_EUREKA= "eureka";
	String TYPE_NACOS = "nacos";
	String TYPE_CONSUL = "consul";
}
