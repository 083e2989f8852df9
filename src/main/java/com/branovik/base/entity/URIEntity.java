package com.branovik.base.entity;

import lombok.Data;

/**
 * An open API route: its controller's and method's URIs, function, description, module and class.
 */
@Data
public class URIEntity {

	private String classURI;
	private String methodURI;
	private String function;
	private String description;
	private String moduleName;
	private String className;
}
