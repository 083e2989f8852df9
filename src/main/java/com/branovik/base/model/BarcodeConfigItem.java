package com.branovik.base.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One item of a barcode rule: a "param" (a field of the barcode data, by name) or a "delimiter"
 * (its value); last marks the param whose text is open-ended.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BarcodeConfigItem {

	private String name;
	private String label;
	private String type;
	private Object value;
	private boolean last;
}
