package com.branovik.base.model;

import java.util.List;

import lombok.Data;

/**
 * A barcode rule: its items in order and a description.
 */
@Data
public class BarcodeConfig {

	private String desc;
	private List<BarcodeConfigItem> content;
}
