package com.branovik.base.model;

import lombok.Data;

/**
 * A stored barcode rule; content is the JSON of its {@link BarcodeConfig}.
 */
@Data
public class BarcodeRuleDef {

	private String id;
	private String name;
	private String content;
}
